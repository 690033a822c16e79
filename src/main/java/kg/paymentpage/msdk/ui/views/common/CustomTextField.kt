/*
 * Provides the single-line outlined text field used by the page's forms. Each keystroke passes
 * through the caller's filter and then the length cut before it is validated. A validation message
 * is drawn below the field in the theme's error colour.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.foundation.layout.*
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.*
import androidx.compose.runtime.*
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.input.*
import androidx.compose.ui.unit.TextUnit
import kg.paymentpage.msdk.ui.theme.SDKTheme

/**
 * A labelled text field. With [value] the caller holds the text, else the field does, starting at
 * [initialValue]. Each edit is filtered, cut to [maxLength] and reported with whether it is valid:
 * a required field must not be empty, and [onValidate] returns the message of a wrong value.
 */
@Composable
fun CustomTextField(
    modifier: Modifier = Modifier,
    initialValue: String? = null,
    value: String? = null,
    onValueChanged: (value: String, isValid: Boolean) -> Unit = { _, _ -> },
    onValidate: ((String) -> String?)? = null,
    onFilterValueBefore: ((String) -> String)? = null,
    keyboardType: KeyboardType = KeyboardType.Text,
    visualTransformation: VisualTransformation? = VisualTransformation.None,
    label: String,
    placeholder: String? = null,
    isEditable: Boolean = true,
    isRequired: Boolean = false,
    maxLength: Int? = null,
    trailingResId: (@Composable () -> Unit)? = null,
    testTag: String? = null,
    fontSize: TextUnit = TextUnit.Unspecified,
) {
    // This is the field's own copy of the text, written on every edit even while the caller holds
    // the value; it is read only when value is null. It is remembered without keys, so a later
    // change of initialValue does not reset it.
    var ownText by remember { mutableStateOf(initialValue ?: "") }
    val text = value ?: ownText
    // An empty text never shows an error, so a required field that is still blank is not drawn
    // red. Emptiness counts against a required field only in the validity reported to
    // onValueChanged.
    val error = if (text.isEmpty()) null else onValidate?.invoke(text)
    Column(modifier) {
        // Each edit is filtered first, then cut, then validated. With a digits-only filter and
        // maxLength 4, typing "12a345" filters to "12345", is cut to "1234", and is then validated
        // and reported. For a required field, an empty edit is reported as invalid even though no
        // message is shown.
        OutlinedTextField(
            value = text,
            onValueChange = { typed ->
                val filtered = (onFilterValueBefore?.invoke(typed) ?: typed).let { maxLength?.let(it::take) ?: it }
                ownText = filtered
                val message = if (filtered.isEmpty()) null else onValidate?.invoke(filtered)
                onValueChanged(filtered, message == null && !(isRequired && filtered.isEmpty()))
            },
            modifier = Modifier.fillMaxWidth().testTag(testTag ?: label),
            readOnly = !isEditable,
            textStyle = LocalTextStyle.current.merge(TextStyle(fontSize = fontSize)),
            label = { Text(if (isRequired) "$label *" else label) },
            placeholder = placeholder?.let { { Text(it) } },
            trailingIcon = trailingResId,
            isError = error != null,
            visualTransformation = visualTransformation ?: VisualTransformation.None,
            keyboardOptions = KeyboardOptions(keyboardType = keyboardType),
            singleLine = true,
        )
        if (error != null) Text(error, color = SDKTheme.colors.error, style = SDKTheme.typography.s14Normal)
    }
}
