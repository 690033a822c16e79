// Stand-in (stubs/) for the payment core library's Google Pay environment.
package com.paymentpage.msdk.core.domain.interactors.pay.googlePay

enum class GooglePayEnvironment { TEST, PRODUCTION }
