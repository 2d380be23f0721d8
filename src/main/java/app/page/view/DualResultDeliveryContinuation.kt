/*
 * Runs a delivery block, rethrowing cancellation so the coroutine still cancels but dropping every
 * other failure.
 */
package app.page.view

private suspend fun PhotoCaptureController.deliver(block: suspend () -> Unit) {
    try {
        block()
    } catch (t: kotlinx.coroutines.CancellationException) {
        throw t
    } catch (_: Throwable) {
        // Delivery errors are ignored.
    }
}
