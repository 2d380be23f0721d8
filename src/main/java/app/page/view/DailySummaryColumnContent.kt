/*
 * Emits the daily summary column in a fixed order: a header, then sleep, screen-time, steps and
 * activity cards, all built from one state.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.DailySummaryState
import app.renratec.bind.page.foundation.ui.paster.BindColumnScope

internal class DailySummaryColumnContent(
    private val state: DailySummaryState,
    private val first: suspend () -> Unit,
    private val second: suspend () -> Unit,
    private val third: suspend () -> Unit
) {

    @Composable
    fun BindColumnScope.render() {
        head(state, first)
        sleepCard(state, second)
        screenTimeCard(state, second)
        stepsCard(state, second)
        // Only the activity card gets third, passed ahead of second, and only the header gets
        // first.
        activityCard(state, third, second)
    }
}
