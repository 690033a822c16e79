package kg.paymentpage.msdk.ui

/**
 * Chooses which final result screens are shown. Each hide value suppresses only one of them, and
 * DEFAULT shows both.
 */
enum class SDKScreenDisplayMode{

    /**
     * Option to hide the success final screen
     */
    HIDE_SUCCESS_FINAL_SCREEN,

    /**
     * Option to hide the decline final screen
     */
    HIDE_DECLINE_FINAL_SCREEN,

    /**
     * Default mode: both the success and decline final screens are shown
     */
    DEFAULT
}
