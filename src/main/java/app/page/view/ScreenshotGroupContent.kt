/*
 * Lays out the screenshots as a left-aligned row with a gap of 8 between items: one item for each
 * image URL in the state, then one tile for adding a screenshot.
 */
package app.page.view

import ui.style.AlignItems
import ui.style.JustifyContent
import androidx.compose.runtime.Composable
import app.home.map.FeedbackState
import app.renratec.bind.page.foundation.ui.paster.BindRow
import ui.style.FlexStyle2

internal class ScreenshotGroupContent(
    private val state: FeedbackState,
    private val onAddScreenshot: suspend () -> Unit,
    private val onScreenshotClick: suspend (Int) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Content()
    }

    @Composable
    private fun Content() {
        BindRow(
            style = FlexStyle2(
                gap = "8",
                justifyContent = JustifyContent.Left,
                alignItems = AlignItems.Center,
            ),
        ) {
            // Each URL goes with its list position, so a click reports which screenshot was
            // chosen; with two URLs, the items get indexes 0 and 1.
            state.imageUrls.forEachIndexed { index: Int, url: String ->
                invokeScreenshotItem(
                    url = url,
                    index = index,
                    onClick = onScreenshotClick,
                )
            }
            // The add tile comes after the screenshot items and is emitted even when the URL list
            // is empty.
            invokeAddScreenshotTile(
                state = state,
                onClick = onAddScreenshot,
            )
        }
    }
}
