/*
 * Turns the boolean isOn flag into one of two fixed integer states through getState.
 */
package app.state

interface ToggleState : ToggleBase {
    companion object {
        const val ON: Int = -99
        const val OFF: Int = -100
    }

    override fun getState(): Int = if (isOn) ON else OFF

    val isOn: Boolean
}
