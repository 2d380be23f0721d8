/*
 * Lays out two bordered, rounded rows side by side, each centring a label and sending taps to its
 * own suspend callback with vibration-only feedback. Both labels get the same FeedbackState: the
 * first row shows the title label and the second shows the subject label, so both read from state
 * when rendered.
 */
package app.page.view

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.bind.BindPadding
import app.bind.BindRadius
import app.bind.BindUIClickFeedback
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindRow
import ui.style.AlignItems
import ui.style.JustifyContent
import app.ui.event.ResizeEvent
import ui.style.FlexStyle2
import app.widget.ModifiedCard

class WhenGroupContent(
    private val onFirstOptionClick: suspend () -> Unit,
    private val onSecondOptionClick: suspend () -> Unit,
    private val state: FeedbackState
) : ComposableContent<RowScope> {
    @Composable
    override fun RowScope.Render() {
        // The ModifiedCard with weight(1f) lets this row take the width left in the parent row
        // after the unweighted second row is measured.
        BindRow(
            style = FlexStyle2(
            padding = BindPadding.all("8"),
            borderColor = "global_grey_90",
            borderWidth = "1",
            radius = BindRadius.all("8"),
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        ),
            event = ResizeEvent(
            onClick = onFirstOptionClick,
            clickFeedback = BindUIClickFeedback.vibrateOnly()
        ),
            card = ModifiedCard(modifier = Modifier.weight(1f)),
            content = WhenGroupFirstOptionLabel(state = state)
        )
        // No card is passed here, so no weight applies, and its style fixes the height at 100.
        BindRow(
            style = FlexStyle2(
            padding = BindPadding.all("8"),
            borderColor = "global_grey_90",
            borderWidth = "1",
            radius = BindRadius.all("8"),
            height = "100",
            justifyContent = JustifyContent.Center,
            alignItems = AlignItems.Center
        ),
            event = ResizeEvent(
            onClick = onSecondOptionClick,
            clickFeedback = BindUIClickFeedback.vibrateOnly()
        ),
            content = WhenGroupSecondOptionLabel(state = state)
        )
    }
}
