package app.page.view

import photo.pick.PhotoPickResult

/**
 * Holds one callback and one result so delivery can run later, exactly once per invoke.
 */
internal class SingleResultDeliveryLambda(
    val callback: suspend (PhotoPickResult) -> Unit,
    val result: PhotoPickResult,
) {

    suspend fun invoke() {
        try {
            callback(result)
        } catch (t: kotlin.coroutines.cancellation.CancellationException) {
            // Rethrowing cancellation keeps the calling coroutine cancellable; the catch-all below
            // would otherwise swallow it.
            throw t
        } catch (t: Throwable) {
            // Failures of the delivery callback are ignored; only cancellation is propagated.
        }
    }
}
