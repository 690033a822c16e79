/*
 * Shows a modal list of choices for a selection field, scrolling when the keys do not fit.
 */
package kg.paymentpage.msdk.ui.views.common

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import kg.paymentpage.msdk.ui.theme.SDKTheme

/** Lists the keys of [items]; a tap hands its key to [onSelectItem]. */
@Composable
fun SelectItemsDialog(
    modifier: Modifier = Modifier,
    items: Map<String, String>,
    onDismissRequest: () -> Unit,
    onSelectItem: (String) -> Unit,
) {
    Dialog(onDismissRequest = onDismissRequest) {
        Column(modifier.background(SDKTheme.colors.background).verticalScroll(rememberScrollState())) {
            // Each key is both the shown text and the row's test tag, so tests pick an option by
            // its label; the values of items are never read here. A tap calls only onSelectItem,
            // so closing the dialog is left to the caller.
            items.keys.forEach { key ->
                Text(
                    key,
                    Modifier.fillMaxWidth().clickable { onSelectItem(key) }.padding(16.dp).testTag(key),
                    style = SDKTheme.typography.s16Normal,
                )
            }
        }
    }
}
