/*
 * Sets visibility to true, then calls onShown after that suspend call returns.
 */
package app.page.view

suspend fun WhoSheetShowTask(
    setVisible: suspend (Boolean) -> Unit,
    onShown: suspend () -> Unit
) {
    setVisible(true)
    onShown()
}
