/*
 * Holds a list of AddressListModel entries for Moshi, defaulting to empty.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.response.AddressListModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressTag(val list: List<AddressListModel> = emptyList())
