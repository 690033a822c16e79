package kg.paymentpage.msdk.ui.base.mvi

/**
 * Base interface for application UI States
 */
interface UiState
