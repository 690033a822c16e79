/*
 * The screens of the payment flow that Navigator can send, each with a fixed path string. Each
 * route is a singleton object, so routes compare by identity.
 */
package kg.paymentpage.msdk.ui.navigation

sealed class Route(val path: String) {
    object Init : Route("init")
    object Main : Route("main")
    object Restore : Route("restore")
    object RestoreAps : Route("restore_aps")
    object PaymentMethods : Route("payment_methods")
    object Loading : Route("loading")
    object ApsPage : Route("aps_page")
    object CustomerFields : Route("customer_fields")
    object ClarificationFields : Route("clarification_fields")
    object ThreeDSecurePage : Route("three_d_secure_page")
    object SuccessResult : Route("success_result")
    object DeclineResult : Route("decline_result")
}
