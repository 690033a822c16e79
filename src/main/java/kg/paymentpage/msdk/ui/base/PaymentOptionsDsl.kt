/*
 * Marks DSL builders so inner blocks cannot implicitly use outer receivers.
 */
package kg.paymentpage.msdk.ui.base

@DslMarker
@Retention(AnnotationRetention.RUNTIME)
annotation class PaymentOptionsDsl
