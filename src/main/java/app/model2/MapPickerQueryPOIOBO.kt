/*
 * Pairs a list of AddressQueryResponse results with a selectedPOI that may be null; this class
 * does not require it to be in poiList.
 */
package app.model2

import app.renratec.bind.repository.response.AddressQueryResponse

data class MapPickerQueryPOIOBO(
    val poiList: List<AddressQueryResponse>,
    val selectedPOI: AddressQueryResponse?,
)
