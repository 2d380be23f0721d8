package model

import androidx.databinding.ObservableField

/**
 * One known place near the map's centre in the place picker (from the server's /address/query): its name, address
 * and point, whether it is the chosen one, and whether it is limited (a limited place can't be confirmed; the server
 * marks none so).
 */
class ServiceItem {
    val name = ObservableField<String>("")
    val address = ObservableField<String>("")
    val checked = ObservableField<Boolean>(false)
    val limited = ObservableField<Boolean>(false)
    var latitude = 0.0
    var longitude = 0.0
}
