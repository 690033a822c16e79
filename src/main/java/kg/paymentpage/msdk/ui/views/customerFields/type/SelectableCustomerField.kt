/*
 * Shows a customer field as a read-only text field whose value is picked from a dialog list
 * instead of typed. The arrow icon sets a remembered flag that composes SelectItemsDialog, and
 * picking an entry updates the shown text, reports through onValueChanged and clears the flag.
 */
package kg.paymentpage.msdk.ui.views.customerFields.type

import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.unit.dp

import com.paymentpage.msdk.core.domain.entities.customer.CustomerField

import kg.paymentpage.msdk.ui.TestTagsConstants
import kg.paymentpage.msdk.ui.theme.SDKTheme
import kg.paymentpage.msdk.ui.views.common.CustomTextField
import kg.paymentpage.msdk.ui.views.common.SelectItemsDialog

@Composable
fun SelectableCustomerField(items : MutableMap<String, String>, initialValue: String? = null, onValueChanged: (entity : CustomerField, value: String, isValid: Boolean) -> Unit, customerField: CustomerField) {

    // Seeded from initialValue only on first composition, so a later initialValue does not replace
    // a selection already held.
    var selectedText by remember { mutableStateOf( initialValue ?: "") }
    val dialogState = remember{ mutableStateOf(false) }

    // Edits in the field are ignored by the empty callback. The icon's content description is the
    // map's first key, so items must be non-empty, because first() throws on an empty map.
    CustomTextField(
        value = selectedText,
        initialValue = initialValue,
        label = customerField.label,
        placeholder = customerField.placeholder ?: customerField.hint,
        isEditable = false,
        isRequired = customerField.isRequired,
        testTag = customerField.label.uppercase() + TestTagsConstants.POSTFIX_CUSTOMER_FIELD,
        onValueChanged = { _, _ ->
        },

        trailingResId = {
            Image(Icons.Default.KeyboardArrowDown, items.keys.first(), Modifier.clickable {
                dialogState.value = true
            }, colorFilter = ColorFilter.tint(SDKTheme.colors.neutral))
        }
    )

    if(dialogState.value){
        // Keys are shown and values are reported. Picking key "A" mapped to "1" shows "A" and
        // sends "1". A key with a null or empty value shows "", and a required field then reports
        // isValid false.
        SelectItemsDialog(
            modifier = Modifier.size(400.dp, 300.dp),
            items = items,
            onDismissRequest = {
                dialogState.value = false
            },
            onSelectItem = {
                selectedText = if(items[it].isNullOrEmpty()) "" else it
                onValueChanged(customerField, items[it] ?: "", if (customerField.isRequired) selectedText.isNotEmpty() else true)
                dialogState.value = false
            }
        )
    }
}
