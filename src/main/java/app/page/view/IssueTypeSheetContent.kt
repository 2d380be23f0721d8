/*
 * Adapts the issue-type sheet into a composable lambda with a g_2 receiver, forwarding the
 * feedback state and the select and dismiss callbacks to invokeIssueTypeSheet.
 */
package app.page.view

import androidx.compose.runtime.Composable
import app.home.map.FeedbackState
import n1.g_2

internal class IssueTypeSheetContent(
    private val state: FeedbackState,
    private val onIssueTypeSelect: suspend (Int) -> Unit,
    private val onDismiss: suspend () -> Unit,
) : @Composable (g_2) -> Unit {
    @Composable
    override fun invoke(receiver: g_2) {
        // The receiver arrives as a parameter and is rebound so the extension Content can run on
        // it.
        receiver.Content()
    }

    @Composable
    private fun g_2.Content() {
        invokeIssueTypeSheet(
            state = state,
            onIssueTypeSelect = onIssueTypeSelect,
            onDismiss = onDismiss,
        )
    }
}
