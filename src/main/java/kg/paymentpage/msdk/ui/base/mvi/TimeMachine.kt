/*
 * Contract for recording UI states and replaying one chosen by index.
 */
package kg.paymentpage.msdk.ui.base.mvi

internal interface TimeMachine<S : UiState> {
    val states: List<S>

    fun addState(state: S)

    fun selectState(position: Int)
}
