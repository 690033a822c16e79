/*
 * Hosts the SDK's top-level screens, starting at the init screen. Each route emitted on the given
 * navigator's shared flow is turned into a NavController navigation. The Main, Restore and
 * RestoreAps routes all show MainScreen, each with a different inner starting route and one shared
 * inner navigator.
 */
package kg.paymentpage.msdk.ui.navigation

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import kg.paymentpage.msdk.ui.PaymentDelegate
import kg.paymentpage.msdk.ui.SDKActionType
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.presentation.init.InitScreen
import kg.paymentpage.msdk.ui.presentation.main.MainScreen
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(androidx.compose.animation.ExperimentalAnimationApi::class)
@Composable
internal fun RootNavigationView(
    actionType : SDKActionType,
    navigator: Navigator,
    delegate: PaymentDelegate,
    onCancel: () -> Unit,
    onError: (errorResult: ErrorResult?, isLogger: Boolean) -> Unit,
) {
    val navController = rememberNavController()
    val focusManager = LocalFocusManager.current
    // Kept across recompositions, so all three MainScreen destinations share one inner navigator,
    // separate from the root one.
    val mainScreenNavigator = remember { Navigator() }

    // A constant key starts this collector once and cancels it when the composable leaves, so a
    // different navigator passed later is not collected.
    LaunchedEffect(key1 = "rootNavigation") {
        navigator.sharedFlow
            .onEach { route: Route ->
                focusManager.clearFocus()
                // Focus is cleared first, so nothing on the outgoing screen stays focused; each
                // emitted route pushes a new back-stack entry.
                navController.navigate(route.path)
            }
            .launchIn(this)
    }

    AnimatedNavHost(
        navController = navController,
        startDestination = Route.Init.path,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        composable(route = Route.Init.path) {
            InitScreen(actionType, navigator, onCancel, onError)
        }

        composable(route = Route.Main.path) {
                MainScreen(Route.PaymentMethods,actionType, mainScreenNavigator, delegate, onError, onCancel)
        }
        // Restoring opens MainScreen on its loading route instead of payment methods.
        composable(route = Route.Restore.path) {
            MainScreen(Route.Loading, actionType, mainScreenNavigator, delegate, onError, onCancel)
        }

        composable(route = Route.RestoreAps.path) {
            MainScreen(Route.ApsPage,actionType, mainScreenNavigator, delegate, onError, onCancel)
        }
    }
}
