package kg.paymentpage.msdk.ui.base.mvi

/**
 * Base interface for UI command
 */
interface UiEvent
