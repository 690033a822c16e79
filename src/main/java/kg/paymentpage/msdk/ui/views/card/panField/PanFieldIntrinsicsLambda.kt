package kg.paymentpage.msdk.ui.views.card.panField

import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.text.ParagraphIntrinsics
import androidx.compose.ui.text.font.createFontFamilyResolver
import androidx.compose.ui.unit.TextUnit

/**
 * Measures the PAN text at the shrunk size; element is read on each call, so a changed ref applies
 * next time.
 */
internal class PanFieldIntrinsicsLambda(
    private val initialValue: String,
    private val shrunkFontSize: kotlin.jvm.internal.Ref.ObjectRef<TextUnit>
) {
    @Composable
    operator fun invoke(): ParagraphIntrinsics {
        return ParagraphIntrinsics(text = initialValue,
            style = androidx.compose.ui.text.TextStyle(fontSize = shrunkFontSize.element),
            density = LocalDensity.current,
            fontFamilyResolver = createFontFamilyResolver(LocalContext.current))

    }
}
