/*
 * Keeps states in insertion order, and selecting an index hands that state to the callback,
 * throwing if the index is out of range.
 */
package kg.paymentpage.msdk.ui.base.mvi

internal class TimeTravelMachine<S : UiState>(
    private val onStateSelected: (S) -> Unit,
) : TimeMachine<S> {
    override val states = mutableListOf<S>()

    override fun addState(state: S) {
        states += state
    }

    override fun selectState(position: Int) =
        onStateSelected(states[position])
}
