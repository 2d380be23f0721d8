package z9

import androidx.lifecycle.MutableLiveData

/**
 * A tile of the picture feedback page's picture list: a picked picture (selected, with its local path) or, unselected,
 * the tile that opens the picker.
 */
class ImageItem {
    val selected = MutableLiveData(false)
    val path = MutableLiveData<String?>()
}
