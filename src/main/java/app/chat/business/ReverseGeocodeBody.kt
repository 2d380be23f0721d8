/*
 * Suspending body that always reports no result by passing null to the callback.
 */
package app.chat.business

import app.renratec.map.ReverseGeocodeResult

class ReverseGeocodeBody(
    private val callback: (ReverseGeocodeResult?) -> Unit
) {
    suspend operator fun invoke() {
        callback(null)
    }
}
