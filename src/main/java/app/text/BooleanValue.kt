/*
 * Wraps a fixed Boolean as a read-only Compose State that never changes.
 */
package app.text

import androidx.compose.runtime.State

class BooleanValue(override val value: Boolean) : State<Boolean>
