package kg.paymentpage.msdk.ui

/**
 * Constants used as test tags for UI testing within the MSDK.
 * These tags identify UI components.
 */
object TestTagsConstants {

    // --- Expandable Method TestTags ---

    /** Prefix for saved card elements */
    const val PREFIX_SAVE_CARD                               = "SAVE_CARD_"
    /** Prefix for the "New Card" option */
    const val PREFIX_NEW_CARD                                = "NEW_CARD_"
    /** Prefix for Google Pay option */
    const val PREFIX_GOOGLE_PAY                              = "GOOGLE_PAY_"
    /** Prefix for APS option */
    const val PREFIX_APS                                     = "APS_"

    /** Postfix for customer input fields */
    const val POSTFIX_CUSTOMER_FIELD                         = "_CUSTOMER_FIELD"

        // --- Generic Modifiers ---
        private const val POSTFIX_REGULAR                        = "_REGULAR"
        /**
         * These two suffixes are private, so only this object can use them. The recurring
         * agreement labels below contain "_REGULAR" and "_EXPRESS" as plain literals rather than
         * being built from these values, so editing either one renames no tag.
         */
        private const val POSTFIX_EXPRESS                        = "_EXPRESS"
        /**
         * Every prefix ends with an underscore and every postfix starts with one, so a tag joined
         * as prefix + id + postfix keeps single separators. For example, "SAVE_CARD_" + "1" +
         * "_LINK" gives "SAVE_CARD_1_LINK". Public const vals are copied into calling code at
         * compile time, so a changed value takes effect only after the callers are rebuilt.
         */
        const val POSTFIX_LINK                               = "_LINK"

        /** Postfix for icons */
        const val POSTFIX_ICON                                   = "_ICON"
        /** Postfix for items treated as the default selection */
        const val POSTFIX_DEFAULT                                = "_DEFAULT"
        /** Postfix for locally stored resources */
        const val POSTFIX_LOCAL                                  = "_LOCAL"
        /** Postfix for remotely loaded resources */
        const val POSTFIX_REMOTE                                 = "_REMOTE"

        // --- Text Field Components (Suffixes) ---
        /** Generic postfix for a text element */
        const val POSTFIX_TEXT                              = "_TEXT"
        /**
         * This suffix is private. PAY_BUTTON, DONE_BUTTON and the other button tags are full
         * literals that are not built from it, so changing it leaves their values as they are.
         */
        private const val POSTFIX_BUTTON                         = "_BUTTON"
        /**
         * This suffix is also private. PAN_TEXT_FIELD, CVV_TEXT_FIELD and the other field tags
         * repeat "_TEXT_FIELD" literally, so a new value here must be copied into each of them by
         * hand to keep the suffix consistent.
         */
        private const val POSTFIX_TEXT_FIELD                     = "_TEXT_FIELD"
        /** Generic postfix for a descriptor within a text element */
        const val POSTFIX_LABEL                             = "_LABEL"
        /** Postfix for a value component within a text element */
        const val POSTFIX_VALUE                              = "_VALUE"


    // --- Theme & Mode Modifiers ---
    /** Identifier for the dark theme */
    const val DARK_THEME                                    = "DARK"
    /** Identifier for the light theme */
    const val LIGHT_THEME                                   = "LIGHT"


    // --- Primary Screen Structure & Assets ---
    /** Identifies the free-space area used to close the payment screen */
    const val FREE_SPACE_CLOSE_PAYMENT_BUTTON = "FREE_SPACE_CLOSE_PAYMENT_BUTTON"
    /** Image component in the footer */
    const val FOOTER_IMAGE = "FOOTER_IMAGE"
    /** Logo image */
    const val LOGO_IMAGE = "LOGO_IMAGE"

    // --- Information & Transaction Metadata ---
    /** The title text of the screen */
    const val SCREEN_TITLE_TEXT = "SCREEN_TITLE_TEXT"
    /** Label text in the footer */
    const val FOOTER_LABEL_TEXT = "FOOTER_LABEL_TEXT"
    /** Coins value text */
    const val COINS_VALUE_TEXT = "COINS_VALUE_TEXT"
    /** Currency value text */
    const val CURRENCY_VALUE_TEXT = "CURRENCY_VALUE_TEXT"
    /** Title text of the total price */
    const val TOTAL_PRICE_TITLE_TEXT = "TOTAL_PRICE_TITLE_TEXT"
    /** Label text indicating that VAT is included */
    const val VAT_INCLUDED_LABEL_TEXT = "VAT_INCLUDED_LABEL_TEXT"
    /** Label for the payment id */
    const val PAYMENT_ID_LABEL_TEXT = "PAYMENT_ID_LABEL_TEXT"
    /** Value of the payment id */
    const val PAYMENT_ID_VALUE_TEXT = "PAYMENT_ID_VALUE_TEXT"
    /** Label for the payment description */
    const val PAYMENT_DESCRIPTION_LABEL_TEXT = "PAYMENT_DESCRIPTION_LABEL_TEXT"
    /** Value of the payment description */
    const val PAYMENT_DESCRIPTION_VALUE_TEXT = "PAYMENT_DESCRIPTION_VALUE_TEXT"
    /** Label for the address */
    const val ADDRESS_LABEL_TEXT = "ADDRESS_LABEL_TEXT"
    /** Value of the address */
    const val ADDRESS_VALUE_TEXT = "ADDRESS_VALUE_TEXT"

    // --- Recurring Payments ---
    /** Label text for regular recurring agreements */
    const val RECURRING_AGREEMENTS_REGULAR_LABEL_TEXT = "RECURRING_AGREEMENTS_REGULAR_LABEL_TEXT"
    /** Label text for express recurring agreements */
    const val RECURRING_AGREEMENTS_EXPRESS_LABEL_TEXT = "RECURRING_AGREEMENTS_EXPRESS_LABEL_TEXT"

    // --- Payment Methods Integration ---
    /** Title text of a payment method item */
    const val PAYMENT_METHOD_ITEM_TITLE_TEXT = "PAYMENT_METHOD_ITEM_TITLE_TEXT"
    /** Section of a payment method item */
    const val PAYMENT_METHOD_ITEM_SECTION = "PAYMENT_METHOD_ITEM_SECTION"
    /** Disclaimer text shown for APS payments */
    const val APS_PAYMENT_DISCLAIMER_TEXT = "APS_PAYMENT_DISCLAIMER_TEXT"

    // --- Loading, Processing & Validation ---
    /** Title text displayed while loading */
    const val LOADING_TITLE_TEXT = "LOADING_TITLE_TEXT"
    /** Subtitle text displayed while loading */
    const val LOADING_SUB_TITLE_TEXT = "LOADING_SUB_TITLE_TEXT"
    /** Disclaimer text for additional data */
    const val ADDITIONAL_DATA_DISCLAIMER_TEXT = "ADDITIONAL_DATA_DISCLAIMER_TEXT"

    // --- Action Buttons Components ---
    /** the main call to action */
    const val BUTTON_LABEL_TEXT = "BUTTON_LABEL_TEXT"
    /** the call to action amount component. */
    const val BUTTON_AMOUNT_TEXT = "BUTTON_AMOUNT_TEXT"
    /** the call to action currency component. */
    const val BUTTON_CURRENCY_TEXT = "BUTTON_CURRENCY_TEXT"

    // --- Input Fields (Identifiers) ---
    /** field for card number input */
    const val PAN_TEXT_FIELD = "PAN_TEXT_FIELD"
    /** field for cardholder name input */
    const val CARDHOLDER_TEXT_FIELD = "CARDHOLDER_TEXT_FIELD"
    /** field for expiration date input */
    const val EXPIRY_TEXT_FIELD = "EXPIRY_TEXT_FIELD"
    /** field for security code input */
    const val CVV_TEXT_FIELD = "CVV_TEXT_FIELD"

    // --- Navigation & Actions ---
    /** Button to close the screen */
    const val SCREEN_CLOSE_BUTTON = "SCREEN_CLOSE_BUTTON"
    /** Button to navigate back */
    const val SCREEN_BACK_BUTTON = "SCREEN_BACK_BUTTON"
    /** trigger for showing payment details */
    const val PAYMENT_DETAILS_BUTTON = "PAYMENT_DETAILS_BUTTON"
    /** Save button */
    const val SAVE_BUTTON = "SAVE_BUTTON"
    /** Authorize button */
    const val AUTHORIZE_BUTTON = "AUTHORIZE_BUTTON"
    /** Pay button */
    const val PAY_BUTTON = "PAY_BUTTON"
    /** Proceed button */
    const val PROCEED_BUTTON = "PROCEED_BUTTON"
    /** Confirmation button */
    const val CONFIRMATION_BUTTON = "CONFIRMATION_BUTTON"
    /** Close button */
    const val CLOSE_BUTTON = "CLOSE_BUTTON"
    /** Button to try the payment again */
    const val TRY_AGAIN_BUTTON = "TRY_AGAIN_BUTTON"
    /** Done button on final screens */
    const val DONE_BUTTON = "DONE_BUTTON"
    /** Google Pay button */
    const val GOOGLE_PAY_BUTTON = "GOOGLE_PAY_BUTTON"

    /** trigger for card scanning */
    const val CARD_SCANNING_BUTTON = "CARD_SCANNING_BUTTON"
    /** trigger to delete a card */
    const val DELETE_CARD_BUTTON = "DELETE_CARD_BUTTON"
    /** Button to show info about the security code */
    const val CVV_INFO_BUTTON = "CVV_INFO_BUTTON"
    /** Button to cancel the payment */
    const val CANCEL_PAYMENT_BUTTON = "CANCEL_PAYMENT_BUTTON"

}
