/*
 * Hosts the payment flow's screens in one navigation graph and picks the screen to show from
 * view-model state. MainScreen forwards every route emitted on the navigator's shared flow to its
 * nav controller, clearing focus first. setupStateListener turns each main view-model state into a
 * navigateTo call on that same navigator, or into a direct delegate or onError call, so state
 * reaches the graph only through the navigator's flow. Screens get the caller's cancel, error and
 * delegate callbacks, and the customer fields screen also gets a way to open the payment methods
 * route.
 */
package kg.paymentpage.msdk.ui.presentation.main

import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalFocusManager
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.accompanist.navigation.animation.AnimatedNavHost
import kg.paymentpage.msdk.ui.LocalMainViewModel
import kg.paymentpage.msdk.ui.LocalMsdkSession
import kg.paymentpage.msdk.ui.LocalPaymentMethodsViewModel
import kg.paymentpage.msdk.ui.LocalPaymentOptions
import kg.paymentpage.msdk.ui.PaymentDelegate
import kg.paymentpage.msdk.ui.SDKActionType
import kg.paymentpage.msdk.ui.SDKScreenDisplayMode
import kg.paymentpage.msdk.ui.base.ErrorResult
import kg.paymentpage.msdk.ui.navigation.Navigator
import kg.paymentpage.msdk.ui.navigation.Route
import kg.paymentpage.msdk.ui.presentation.main.screens.aps.ApsScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.clarificationFields.ClarificationFieldsScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.customerFields.CustomerFieldsScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.loading.LoadingScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.paymentMethods.PaymentMethodsScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.result.ResultDeclineScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.result.ResultSuccessScreen
import kg.paymentpage.msdk.ui.presentation.main.screens.threeDSecure.ThreeDSecureScreen
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@OptIn(ExperimentalAnimationApi::class)
@Composable
fun MainScreen(
    startRoute: Route,
    actionType: SDKActionType,
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, isFullError: Boolean) -> Unit,
    onCancel: () -> Unit,
) {
    // Read on each composition and used as the start destination, so a navigator that already
    // holds a route starts the graph there; with lastRoute = PaymentMethods and startRoute =
    // Loading, the graph opens on PaymentMethods.
    val lastRoute = mainScreenNavigator.lastRoute

    val navController = rememberNavController()
    val focusManager = LocalFocusManager.current
    // The constant key starts this collector once and cancels it when MainScreen leaves
    // composition, because launchIn(this) ties it to the effect's scope.
    LaunchedEffect(key1 = "mainScreenNavigation") {
        mainScreenNavigator.sharedFlow
            .onEach {
                // Drops focus held by a field on the outgoing screen before the destination
                // changes.
                focusManager.clearFocus()
                navController.navigate(it.path)
            }
            .launchIn(this)
    }
    // Runs on every recomposition, but its LaunchedEffect(Unit) starts the state collection only
    // once.
    setupStateListener(
        mainScreenNavigator = mainScreenNavigator,
        delegate = delegate,
        onError = onError,
    )

    // Transitions are None, so route changes swap screens at once even though the host is
    // animated.
    AnimatedNavHost(
        navController = navController,
        startDestination = lastRoute?.path ?: startRoute.path,
        enterTransition = { EnterTransition.None },
        exitTransition = { ExitTransition.None },
    ) {
        composable(Route.CustomerFields.path) {
            CustomerFieldsScreen(
                actionType = actionType,
                onCancel = onCancel,
                onHavePaymentMethods = {
                    mainScreenNavigator.navigateTo(Route.PaymentMethods)
                },
            )
        }
        composable(Route.ClarificationFields.path) {
            ClarificationFieldsScreen(
                actionType = actionType,
                onCancel = onCancel,
            )
        }
        composable(Route.ThreeDSecurePage.path) {
            ThreeDSecureScreen(
                onCancel = onCancel,
            )
        }
        composable(Route.ApsPage.path) {
            ApsScreen(
                onCancel = onCancel,
            )
        }
        // Completing here passes the payment to the same delegate call that setupStateListener
        // uses when the success screen is hidden.
        composable(Route.SuccessResult.path) {
            ResultSuccessScreen(
                actionType = actionType,
                onComplete = { payment -> delegate.onCompleteWithSuccess(payment) },
                onCancel = onCancel,
                onError = onError,
            )
        }
        composable(Route.DeclineResult.path) {
            ResultDeclineScreen(
                actionType = actionType,
                onComplete = { payment -> delegate.onCompleteWithDecline(payment) },
                onCancel = onCancel,
                onError = onError,
            )
        }
        composable(Route.Loading.path) {
            LoadingScreen(
                onCancel = onCancel,
            )
        }
        composable(Route.PaymentMethods.path) {
            PaymentMethodsScreen(
                actionType = actionType,
                onCancel = onCancel,
                onError = onError,
            )
        }
    }
}

@Composable
private fun setupStateListener(
    mainScreenNavigator: Navigator,
    delegate: PaymentDelegate,
    onError: (ErrorResult, isFullError: Boolean) -> Unit,
) {
    // These locals are captured by the effect below when it first launches; because its key is
    // Unit, later values are not seen by the collector.
    val mainViewModel = LocalMainViewModel.current
    val paymentMethodsViewModel = LocalPaymentMethodsViewModel.current

    val msdkSession = LocalMsdkSession.current
    // A null list from the session becomes empty, so updatePaymentMethods always gets a non-null
    // list.
    val paymentMethods = msdkSession.paymentMethods ?: listOf()
    val savedAccounts = msdkSession.savedAccounts ?: listOf()

    val paymentOptions = LocalPaymentOptions.current

    LaunchedEffect(Unit) {
        // The when takes only the first matching branch, so the checks form a priority order: a
        // state with isLoading true and non-empty customerFields navigates to Loading only, and a
        // state that matches no branch causes no navigation.
        mainViewModel.state.onEach { state: MainScreenState ->
            when {
                state.error != null -> {
                    // Errors win over every other field and are reported as full errors.
                    onError(state.error, true)
                }
                // Comparing with true treats a null flag as false.
                state.isLoading == true -> {
                    mainScreenNavigator.navigateTo(Route.Loading)
                }
                state.isTryAgain == true -> {
                    // The payment methods list is refreshed before its route is opened, so the
                    // screen shows the session's methods and saved accounts again.
                    paymentMethodsViewModel.updatePaymentMethods(paymentOptions.actionType, paymentMethods, savedAccounts)
                    mainScreenNavigator.navigateTo(Route.PaymentMethods)
                }
                state.finalPaymentState != null -> {
                    // A final state without a payment throws inside the collector, which ends the
                    // state collection.
                    val payment = mainViewModel.payment ?: error(message = "Not found payment in State")
                    val screenDisplayModes = paymentOptions.screenDisplayModes

                    when (val finalPaymentState = state.finalPaymentState) {
                        is FinalPaymentState.Success -> {
                            // With HIDE_SUCCESS_FINAL_SCREEN set, the delegate is called right
                            // away and no success route is opened.
                            if (SDKScreenDisplayMode.HIDE_SUCCESS_FINAL_SCREEN in screenDisplayModes) {
                                delegate.onCompleteWithSuccess(payment)
                            } else {
                                mainScreenNavigator.navigateTo(Route.SuccessResult)
                            }
                        }
                        is FinalPaymentState.Decline -> {
                            // The decline screen is skipped only when the hide mode is set and
                            // isTryAgain is false; with isTryAgain true, DeclineResult is shown
                            // even if the mode is set.
                            if (SDKScreenDisplayMode.HIDE_DECLINE_FINAL_SCREEN in screenDisplayModes && !finalPaymentState.isTryAgain) {
                                delegate.onCompleteWithDecline(payment)
                            } else {
                                mainScreenNavigator.navigateTo(Route.DeclineResult)
                            }
                        }
                    }
                }
                state.customerFields.isNotEmpty() -> {
                    mainScreenNavigator.navigateTo(Route.CustomerFields)
                }
                state.clarificationFields.isNotEmpty() -> {
                    mainScreenNavigator.navigateTo(Route.ClarificationFields)
                }
                state.threeDSecurePageState != null -> {
                    mainScreenNavigator.navigateTo(Route.ThreeDSecurePage)
                }
                state.apsPageState != null -> {
                    mainScreenNavigator.navigateTo(Route.ApsPage)
                }
            }
        }.collect()
    }
}
