/*
 * Keeps UI state in a StateFlow, and sendEvent passes the current value and the event to the
 * subclass's reduce.
 */
package kg.paymentpage.msdk.ui.base.mvi

import kg.paymentpage.msdk.ui.BuildConfig
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

internal abstract class Reducer<S : UiState, E : UiEvent>(
    initialVal: S,
) {
    private val _state = MutableStateFlow(initialVal)
    /**
     * Replayed states go straight into the flow rather than through setState, so they are not
     * recorded a second time.
     */
    val timeMachine: TimeMachine<S> = TimeTravelMachine { state ->
        _state.tryEmit(state)
    }
    val state: StateFlow<S> = _state

    abstract fun reduce(oldState: S, event: E)

    fun sendEvent(event: E) =
        reduce(_state.value, event)

    fun setState(newState: S) {
        val isAdded = _state.tryEmit(newState)
        if (BuildConfig.IS_TIME_TRAVEL && isAdded) {
            timeMachine.addState(newState)
        }
    }

    /**
     * Runs after the fields are initialized, so the initial state is recorded even when time
     * travel is off.
     */
    init {
        timeMachine.addState(initialVal)
    }

}
