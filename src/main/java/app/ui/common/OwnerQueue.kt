/*
 * Grants one owner at a time the current slot and queues later registrants in arrival order. When
 * the current owner unregisters, the first queued owner that is still registered is promoted. Only
 * the current owner lives in Compose state, so readers of currentOwner or isCurrent see each
 * change.
 */
package app.ui.common

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

internal object OwnerQueue {
    private val ownerState: MutableState<Any?> = mutableStateOf<Any?>(null)
    private val registeredOwners = linkedSetOf<Any>()
    private val pendingOwners = mutableListOf<Any>()

    val currentOwner: Any?
        get() = ownerState.value

    fun isCurrent(owner: Any): Boolean = currentOwner === owner

    fun register(owner: Any) {
        registeredOwners.add(owner)
        when {
            currentOwner == null -> setCurrentOwner(owner)
            // Identity checks stop an owner from queuing behind itself or twice.
            currentOwner !== owner && pendingOwners.none { it === owner } -> pendingOwners.add(owner)
        }
    }

    fun unregister(owner: Any) {
        registeredOwners.remove(owner)
        pendingOwners.removeAll { pendingOwner -> pendingOwner === owner }
        if (currentOwner === owner) {
            setCurrentOwner(null)
            activateNext()
        }
    }

    /**
     * release does exactly what unregister does.
     */
    fun release(owner: Any) {
        unregister(owner)
    }

    private fun setCurrentOwner(owner: Any?) {
        ownerState.value = owner
    }

    // Hands ownership to the first pending owner that is still registered.
    private fun activateNext() {
        while (pendingOwners.isNotEmpty()) {
            val owner = pendingOwners.removeAt(0)
            if (owner in registeredOwners) {
                setCurrentOwner(owner)
                return
            }
        }
    }
}
