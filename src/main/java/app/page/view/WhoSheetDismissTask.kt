/*
 * Sets visibility to false, then calls onDismissed after that suspend call returns.
 */
package app.page.view

suspend fun WhoSheetDismissTask(
    setVisible: suspend (Boolean) -> Unit,
    onDismissed: suspend () -> Unit
) {
    setVisible(false)
    onDismissed()
}
