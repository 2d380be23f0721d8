/*
 * Lays out the feedback form as one full-width column, giving the shared feedback state and the
 * matching callbacks to each section group. The object is itself a composable lambda, so callers
 * invoke it to emit the form. The groups appear top to bottom in the order they are called, and
 * each receives only the callbacks it uses.
 */
package app.page.view

import ui.style.HorizontalAlignment
import ui.style.VerticalAlignment
import androidx.compose.runtime.Composable
import app.bind.BindPadding
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindColumn
import ui.style.FlexStyle

internal class FeedbackFormContent(
    private val state: FeedbackState,
    private val onIssueTypeClick: suspend () -> Unit,
    private val onWhoClick: suspend () -> Unit,
    private val onRightPlaceClick: suspend () -> Unit,
    private val onStartTimeClick: suspend () -> Unit,
    private val onArrivalTimeClick: suspend () -> Unit,
    private val onDescriptionChange: suspend (String) -> Unit,
    private val onAddScreenshot: suspend () -> Unit,
    private val onScreenshotClick: suspend (Int) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Content()
    }

    @Composable
    private fun Content() {
        BindColumn(
            style = FlexStyle(
                width = "fill-container",
                padding = BindPadding.all("16"),
                gap = "16",
                justifyContent = VerticalAlignment.Top,
                alignItems = HorizontalAlignment.Center,
            ),
        ) {
            // The order of these calls sets the on-screen order: issue type, who, place, time,
            // description, screenshots.
            IssueTypeGroup(state, onIssueTypeClick)
            WhoGroup(state, onWhoClick)
            RightPlaceGroup(state, onRightPlaceClick)
            // The time section takes two separate callbacks, one for the start time and one for
            // the arrival time.
            WhenGroup(state, onStartTimeClick, onArrivalTimeClick)
            DescriptionGroup(state, onDescriptionChange)
            ScreenshotGroup(state, onAddScreenshot, onScreenshotClick)
        }
    }
}
