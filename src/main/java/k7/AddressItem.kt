package k7

import androidx.databinding.ObservableBoolean
import androidx.databinding.ObservableField

/** One place in the custom-address list: a search suggestion (typed keyword split from the rest of its name) or a recent place. */
class AddressItem {
    val keyword = ObservableField<String>("")
    val restName = ObservableField<String>("")
    val address = ObservableField<String>("")
    val searchResult = ObservableBoolean(false)
    var latitude = 0f
    var longitude = 0f
}
