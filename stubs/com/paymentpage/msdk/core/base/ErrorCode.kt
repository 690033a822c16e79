// Stand-in (stubs/) for the payment core library's error codes: only the codes that the stand-in
// core and the payment page use.
package com.paymentpage.msdk.core.base

enum class ErrorCode { UNKNOWN, PROJECT_NOT_FOUND, INVALID_REQUEST, PAYMENT_METHOD_NOT_AVAILABLE }
