/*
 * Adapts the who sheet into a composable lambda with a g_2 receiver, passing the who-selection and
 * dismiss callbacks unchanged to invokeWhoSheet.
 */
package app.page.view

import androidx.compose.runtime.Composable
import n1.g_2

internal class BooleanSheetContent(
    private val onWhoSelected: suspend (Boolean) -> Unit,
    private val onDismiss: suspend () -> Unit,
) : @Composable (g_2) -> Unit {
    @Composable
    override fun invoke(receiver: g_2) {
        receiver.Content()
    }

    @Composable
    private fun g_2.Content() {
        invokeWhoSheet(
            onWhoSelected = onWhoSelected,
            onDismiss = onDismiss,
        )
    }
}
