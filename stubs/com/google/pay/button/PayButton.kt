// Stand-in (stubs/) for Google Pay's pay button library (not served), drawn as a plain Compose button.
package com.google.pay.button

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.*
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.*

enum class ButtonTheme { Dark, Light }

enum class ButtonType { Buy, Pay, Plain }

/**
 * Ignores allowedPaymentMethods and draws plain text, unlike the library's button, which passes
 * those methods to Google's branded button view.
 */
@Composable
fun PayButton(
    onClick: () -> Unit,
    allowedPaymentMethods: String,
    modifier: Modifier = Modifier,
    theme: ButtonTheme = ButtonTheme.Dark,
    type: ButtonType = ButtonType.Buy,
    radius: Dp = 100.dp,
    enabled: Boolean = true,
) {
    val dark = theme == ButtonTheme.Dark
    Button(
        onClick = onClick,
        modifier = modifier,
        enabled = enabled,
        shape = RoundedCornerShape(radius),
        colors = ButtonDefaults.buttonColors(
            backgroundColor = if (dark) Color.Black else Color.White,
            contentColor = if (dark) Color.White else Color.Black,
        ),
    ) { Text(if (type == ButtonType.Plain) "G Pay" else "${type.name} with G Pay") }
}
