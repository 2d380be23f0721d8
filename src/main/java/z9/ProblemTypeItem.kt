package z9

import androidx.lifecycle.MutableLiveData

/** A problem type the picture feedback page offers: the server's issue type id ([index]), its name, checked or not. */
class ProblemTypeItem(id: Int, val name: String) {
    val index = MutableLiveData<Int?>(id)
    val checked = MutableLiveData(false)
    private val refreshListeners = mutableListOf<Runnable>()

    /** A view showing this item redraws itself on [refresh]. */
    fun addOnRefreshListener(listener: Runnable) {
        refreshListeners += listener
    }

    fun removeOnRefreshListener(listener: Runnable) {
        refreshListeners -= listener
    }

    /** Shows the item's current state in the views that show it. */
    fun refresh() {
        refreshListeners.toList().forEach { it.run() }
    }
}
