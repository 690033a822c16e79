/*
 * A private singleton function that takes no arguments and does nothing.
 */
package kg.paymentpage.msdk.ui.presentation.init

private object LoadingPreviewLambda : () -> Unit {
    override fun invoke() {}
}
