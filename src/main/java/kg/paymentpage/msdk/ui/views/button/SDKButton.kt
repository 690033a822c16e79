/*
 * Wraps CustomButton with a text label and fills in default text styling and background color from
 * SDKTheme. The two previews show the button enabled and disabled inside SDKTheme.
 */
package kg.paymentpage.msdk.ui.views.button

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.tooling.preview.Preview
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.utils.extensions.core.getStringOverride
import kg.paymentpage.msdk.ui.views.common.CustomButton

/**
 * Универсальная кнопка с обработкой состояния (активная/неактивная)
 *
 * @param modifier Modifier компоновки
 * @param label Text label
 * @param isEnabled Состояние кнопки
 * @param textStyle Стиль текста
 * @param color Цвет кнопки
 * @param onClick Callback при нажатии на кнопку
 */
@Composable
fun SDKButton(
    modifier: Modifier = Modifier,
    label: String,
    isEnabled: Boolean,
    textStyle: TextStyle = SDKTheme.typography.s16Normal.copy(
        color = Color.White.copy(
            alpha = if (SDKTheme.colors.isDarkTheme) if (isEnabled) 1f else 0.3f else 1f
        )
    ),
    color: Color = SDKTheme.colors.primary,
    onClick: () -> Unit
) {
    // The label is placed as Text in CustomButton's content slot, and the enabled flag and click
    // handler are passed through unchanged. With the default style the text is white. A disabled
    // button in dark theme gets alpha 0.3, while in light theme, or when enabled, alpha stays 1.
    CustomButton(
        content = { Text(text = label, style = textStyle) },
        isEnabled = isEnabled,
        modifier = modifier,
        backgroundColor = color,
        onClick = onClick,
    )
}

@Preview
@Composable
private fun ConfirmButtonDefaultPreview() {
    // SDKTheme must wrap the call because both the defaults and the arguments read
    // SDKTheme.typography and SDKTheme.colors.
    SDKTheme {
        SDKButton(
            label = "button_confirmation".getStringOverride(),
            textStyle = SDKTheme.typography.s16Normal,
            color = SDKTheme.colors.primary,
            isEnabled = true,
            onClick = {}
        )
    }
}

@Preview
@Composable
private fun ConfirmButtonDisabledPreview() {
    SDKTheme {
        // An explicit textStyle replaces the default, so the dark-theme alpha rule does not apply
        // in this preview.
        SDKButton(
            label = "button_confirmation".getStringOverride(),
            textStyle = SDKTheme.typography.s16Normal,
            color = SDKTheme.colors.primary,
            isEnabled = false,
            onClick = {}
        )
    }
}
