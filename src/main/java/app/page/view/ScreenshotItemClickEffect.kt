/*
 * Binds a fixed screenshot index to a click callback, giving a no-argument suspending action.
 */
package app.page.view

internal class ScreenshotItemClickEffect(
    private val onClick: suspend (Int) -> Unit,
    private val index: Int,
) : suspend () -> Unit {
    override suspend fun invoke() {
        onClick(index)
    }
}
