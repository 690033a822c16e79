/*
 * Wraps the Material button as the payment page's action button. It fills the full width and takes
 * its height from the theme's dimensions, so every screen's pay and confirm buttons share one
 * size.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import kg.paymentpage.msdk.ui.theme.LocalDimensions

/** A full-width button; disabled, it is drawn in [backgroundColor] faded. */
@Composable
fun CustomButton(
    modifier: Modifier = Modifier,
    isEnabled: Boolean,
    backgroundColor: Color,
    onClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // Only the background colours are overridden, and content colours stay at the Material
    // defaults. The disabled shade is the same colour at 40% alpha, and the corners are rounded by
    // 6 dp.
    Button(
        onClick = onClick,
        modifier = modifier.fillMaxWidth().height(LocalDimensions.current.buttonHeight),
        enabled = isEnabled,
        shape = RoundedCornerShape(6.dp),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = backgroundColor,
            disabledBackgroundColor = backgroundColor.copy(alpha = 0.4f),
        ),
    ) { content() }
}
