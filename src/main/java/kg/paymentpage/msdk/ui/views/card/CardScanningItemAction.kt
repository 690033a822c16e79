package kg.paymentpage.msdk.ui.views.card

// No-op action used by CardScanningItem.
internal object CardScanningItemAction : () -> Unit {
    /**
     * Lets this single shared instance stand in wherever a () -> Unit is expected.
     */
    override fun invoke() {}
}
