/*
 * Keeps the map location screen's state: pending and selected actions, emoji markers, title,
 * address, a coroutine Job, a timestamp and three progress flags. Each sits in Compose state. The
 * getters expose the current values, and each setter replaces one value and recomposes its
 * readers. No method ties fields together, so callers must set related values such as the flags
 * and the Job in whatever order their flow needs.
 */
package app.home.map

import emoji.EmojiItem
import androidx.compose.runtime.mutableStateOf
import flow.ActionType
import kotlinx.coroutines.Job

class MapLocationState {

    /**
     * A null value means nothing is pending. setPendingLocation accepts null to clear it.
     */
    private val _pendingLocation = mutableStateOf<ActionType?>(null)

    private val _markers = mutableStateOf<List<EmojiItem>>(emptyList())

    private val _title = mutableStateOf("")
    private val _address = mutableStateOf("")

    /**
     * Stores a coroutine Job, not a location. setMapTarget only stores the new value, so
     * cancelling any earlier Job is up to the caller.
     */
    private val _mapTarget = mutableStateOf<Job?>(null)

    /**
     * A null value means no selection, and passing null clears it.
     */
    private val _selectedLocation = mutableStateOf<ActionType?>(null)

    // 时间
    private val _timestamp = mutableStateOf(0L)

    // 状态
    private val _isRefreshing = mutableStateOf(false)
    /**
     * The refreshing, saving and busy flags are independent, and setting one leaves the others
     * unchanged.
     */
    private val _isSaving = mutableStateOf(false)
    private val _isBusy = mutableStateOf(false)

    val isRefreshing get() = _isRefreshing.value

    val isSaving get() = _isSaving.value

    val isBusy get() = _isBusy.value

    val selectedLocation get() = _selectedLocation.value

    val timestamp get() = _timestamp.value

    val pendingLocation get() = _pendingLocation.value

    val markers get() = _markers.value

    val title get() = _title.value

    val address get() = _address.value

    val mapTarget get() = _mapTarget.value

    fun setPendingLocation(value: ActionType?) {
        _pendingLocation.value = value
    }

    fun setMarkers(value: List<EmojiItem>) {
        _markers.value = value
    }

    fun setTitle(value: String) {
        _title.value = value
    }

    fun setAddress(value: String) {
        _address.value = value
    }

    fun setMapTarget(value: Job?) {
        _mapTarget.value = value
    }

    fun setSelectedLocation(value: ActionType?) {
        _selectedLocation.value = value
    }

    fun setTimestamp(value: Long) {
        _timestamp.value = value
    }

    fun setRefreshing(value: Boolean) {
        _isRefreshing.value = value
    }

    fun setSaving(value: Boolean) {
        _isSaving.value = value
    }

    fun setBusy(value: Boolean) {
        _isBusy.value = value
    }
}
