/*
 * Measures a PAN string laid out at the shrunk font size, using the current density and a font
 * resolver built from the context, so a caller can read widths such as maxIntrinsicWidth. Nothing
 * is remembered: each call creates a new measurement.
 */
package kg.paymentpage.msdk.ui.views.card.panField

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.TextUnit

/**
 * Measures the PAN text at the shrunk size.
 */
internal class PanFieldIntrinsics(
    private val initialValue: String,
    private val shrunkFontSize: TextUnit
) {
    @Composable
    operator fun invoke(): ParagraphIntrinsics {
        return ParagraphIntrinsics(text = initialValue,
            style = TextStyle(fontSize = shrunkFontSize),
            density = LocalDensity.current,
            fontFamilyResolver = createFontFamilyResolver(LocalContext.current))

    }
}
