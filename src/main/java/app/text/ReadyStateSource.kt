/*
 * Abstracts a source of a Compose Boolean State that reports readiness.
 */
package app.text

import androidx.compose.runtime.State

interface ReadyStateSource {
    fun getReadyState(): State<Boolean>
}
