/*
 * Page parameter for the map picker: scene and forSelf are required, while ids, coordinates,
 * names, recent addresses and the return page may be null.
 */
package params

import app.renratec.bind.repository.response.AddressStreetAllSummaryLatelyResp
import enums.MapScene
import enums.PageType

data class MapPickerParam(
    val scene: MapScene,
    val forSelf: Boolean,
    val tagId: Long?,
    val streetId: Long?,
    val latitude: Double?,
    val longitude: Double?,
    val addressName: String?,
    val formattedAddress: String?,
    val latelyAddressList: List<AddressStreetAllSummaryLatelyResp>?,
    val backTargetPage: PageType?,
): PageParam
