/*
 * Holds a lambda that takes no arguments, does nothing and returns Unit.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.loading

internal val LoadingScreenPreviewAction = {}
