package app.renratec.bind.module.main

import state.ObservableValue

/**
 * The selected tab of the main screen (0 = home, the default). The main screen shows the tab page
 * whose [IHomeFragment.index] is the selected one.
 */
object PageTabController {

    val index = ObservableValue(0)

    /** Selects [tab] (without one: the default tab). */
    fun select(tab: Int = 0) {
        index.update(tab)
    }

    /** Jumps to [tab], as asked by an intent's "page" extra. */
    fun jump(tab: Int) = select(tab)
}
