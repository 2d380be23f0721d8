package app.text

import android.graphics.Typeface
import androidx.compose.runtime.State

class FontFallbackNode(
    val resolveResult: State<Any?>,
    val next: FontFallbackNode?,
) {
    /**
     * Captured once at construction; isStale compares against it by identity.
     */
    val resolvedValue = resolveResult.value
    val typeface get() = resolvedValue as Typeface

    /**
     * @return true if this font or any later font in the chain no longer holds the value captured at creation, otherwise false
     */
    fun isStale(): Boolean {
        // Identity check: an equal but new value still counts as stale.
        return resolveResult.value !== resolvedValue || (next?.isStale() ?: false)
    }
}
