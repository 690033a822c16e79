/*
 * Base view model whose subclasses supply the state flow, reducer and time machine; events are
 * forwarded to the reducer, and lastState reads the flow's current value.
 */
package kg.paymentpage.msdk.ui.base.mvvm

import androidx.lifecycle.ViewModel
import kg.paymentpage.msdk.ui.base.mvi.Reducer
import kg.paymentpage.msdk.ui.base.mvi.TimeMachine
import kg.paymentpage.msdk.ui.base.mvi.UiEvent
import kg.paymentpage.msdk.ui.base.mvi.UiState
import kotlinx.coroutines.flow.StateFlow

internal abstract class BaseViewModel<S : UiState, E : UiEvent> : ViewModel() {
    abstract val state: StateFlow<S>
    internal abstract val reducer: Reducer<S, E>
    abstract val timeMachine: TimeMachine<S>
    val lastState: S
        get() = state.value

    internal fun sendEvent(event: E) {
        reducer.sendEvent(event)
    }
}
