/*
 * Pure checks and formatting for card entry fields, where only the PAN check consults the payment
 * method, for the card type a number belongs to.
 */
package kg.paymentpage.msdk.ui.views.card

import com.paymentpage.msdk.core.domain.entities.init.PaymentMethod
import java.util.Calendar

/** A number of 13 to 19 digits that passes the Luhn check, of a brand that [method] accepts. */
internal fun isPanValid(pan: String, method: PaymentMethod): Boolean {
    if (pan.length !in 13..19 || !pan.all { it in '0'..'9' } || method.cardTypeOf(pan) == null) return false
    // Luhn sum from the rightmost digit: every second digit is doubled and reduced by 9 when above
    // 9, so a 7 in such a place counts 14 - 9 = 5.
    val sum = pan.reversed().mapIndexed { i, c -> (c - '0').let { if (i % 2 == 1) it * 2 - (if (it > 4) 9 else 0) else it } }.sum()
    return sum % 10 == 0
}

/** MM/YY, not before the month of [now]. */
internal fun isExpiryValid(expiry: String, now: Calendar = Calendar.getInstance()): Boolean {
    val match = Regex("(\\d\\d)/(\\d\\d)").matchEntire(expiry) ?: return false
    val (month, year) = match.destructured.toList().map { it.toInt() }
    // YY becomes 20YY and both sides become month counts. Calendar.MONTH starts at 0, hence the
    // +1, and an expiry in the current month still passes.
    return month in 1..12 && (2000 + year) * 12 + month >= now.get(Calendar.YEAR) * 12 + now.get(Calendar.MONTH) + 1
}

/** Four digits for American Express, three for the others. */
internal fun isCvvValid(cvv: String, cardType: String?) =
    cvv.length == (if (cardType == "amex") 4 else 3) && cvv.all { it in '0'..'9' }

internal fun isCardHolderValid(name: String) = name.isNotBlank() && name.all { it.isLetter() || it in " .'-" }

/** Digits only, with a slash after the month: "1230" becomes "12/30". */
internal fun formatExpiry(typed: String) = typed.filter { it in '0'..'9' }.take(4).let {
    // "123" becomes "12/3", which isExpiryValid rejects until a fourth digit arrives.
    if (it.length > 2) it.take(2) + "/" + it.drop(2) else it
}
