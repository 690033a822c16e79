package kg.paymentpage.msdk.ui

/**
 * What the payment does: Sale pays, Auth holds the amount, Tokenize only saves the card.
 */
enum class SDKActionType { Sale, Auth, Tokenize }
