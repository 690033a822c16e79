/*
 * Pairs a core error code with an optional message for reporting errors.
 */
package kg.paymentpage.msdk.ui.base

import com.paymentpage.msdk.core.base.ErrorCode

data class ErrorResult(
    val code: ErrorCode,
    val message: String?,
) {
    override fun toString(): String {
        return "code: ${code.name}, message: $message"
    }
}
