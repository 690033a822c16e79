/*
 * Draws one bordered entry of the payment methods list, whose header toggles it open or closed.
 * Which method is open comes from the payment methods view model's single currentMethod, so
 * opening one entry closes any other. The content lambda is composed only while this entry is
 * open. Test tags combine a per-type prefix with the section name and the method's index.
 */
package kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.method.expandable

import androidx.compose.foundation.*
import androidx.compose.foundation.layout.*
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.*
import androidx.compose.ui.*
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import kg.paymentpage.msdk.ui.*
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.models.UIPaymentMethod
import kg.paymentpage.msdk.ui.theme.SDKTheme

/**
 * A method of the list: its title and [logo]; a tap opens it to show [content] and closes the
 * method that was open. The only method on the screen is always open.
 */
@Composable
internal fun ExpandablePaymentMethodItem(
    method: UIPaymentMethod,
    isOnlyOneMethodOnScreen: Boolean,
    logo: Painter,
    content: @Composable ColumnScope.() -> Unit,
) {
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current
    val state by paymentMethodsViewModel.state.collectAsState()
    // Compared with ==, which for these classes, having no equals override, means the very object
    // the view model holds.
    val isExpanded = isOnlyOneMethodOnScreen || state.currentMethod == method
    // An exhaustive when over the sealed class: a new UIPaymentMethod subclass will not compile
    // until it gets a prefix here.
    val prefix = when (method) {
        is UIPaymentMethod.UICardPayPaymentMethod -> TestTagsConstants.PREFIX_NEW_CARD
        is UIPaymentMethod.UISavedCardPayPaymentMethod -> TestTagsConstants.PREFIX_SAVE_CARD
        is UIPaymentMethod.UIGooglePayPaymentMethod -> TestTagsConstants.PREFIX_GOOGLE_PAY
        is UIPaymentMethod.UIApsPaymentMethod -> TestTagsConstants.PREFIX_APS
    }
    Column(
        Modifier.fillMaxWidth().padding(vertical = 6.dp)
            .border(1.dp, SDKTheme.colors.mediumGrey, RoundedCornerShape(8.dp))
            .testTag(prefix + TestTagsConstants.PAYMENT_METHOD_ITEM_SECTION + method.index)
    ) {
        Row(
            Modifier.fillMaxWidth().clickable(enabled = !isOnlyOneMethodOnScreen) {
                // Tapping the open entry clears currentMethod, which closes every entry; tapping a
                // closed one makes it current.
                paymentMethodsViewModel.setCurrentMethod(if (isExpanded) null else method)
            }.padding(16.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                method.title,
                Modifier.weight(1f).testTag(prefix + TestTagsConstants.PAYMENT_METHOD_ITEM_TITLE_TEXT),
                style = SDKTheme.typography.s16Bold,
                color = SDKTheme.colors.text,
            )
            Image(logo, null, Modifier.size(40.dp, 25.dp).testTag(prefix + TestTagsConstants.LOGO_IMAGE))
        }
        // Content leaves composition when closed, so state remembered inside it is lost and must
        // be restored from wherever it is kept outside.
        if (isExpanded) Column(Modifier.padding(start = 16.dp, end = 16.dp, bottom = 16.dp), content = content)
    }
}
