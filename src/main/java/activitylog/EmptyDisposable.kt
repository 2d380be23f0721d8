/*
 * A DisposableEffectResult whose dispose does nothing, for effects with no cleanup.
 */
package activitylog

import androidx.compose.runtime.DisposableEffectResult

class EmptyDisposable : DisposableEffectResult {
    override fun dispose() {}
}
