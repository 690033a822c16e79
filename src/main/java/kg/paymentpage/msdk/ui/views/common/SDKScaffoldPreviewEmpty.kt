/*
 * Defines a file-private lambda that takes no arguments and does nothing.
 */
package kg.paymentpage.msdk.ui.views.common

private val SDKScaffoldPreviewEmpty: () -> Unit = {}
