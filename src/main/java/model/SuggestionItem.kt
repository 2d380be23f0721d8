package model

import androidx.databinding.ObservableField

/** One search suggestion of the place picker: the typed keyword split from the rest of its name, its address, its point. */
class SuggestionItem {
    val keyword = ObservableField<String>("")
    val restName = ObservableField<String>("")
    val showAddress = ObservableField<Boolean>(false)
    val address = ObservableField<String>("")
    var latitude = 0f
    var longitude = 0f
}
