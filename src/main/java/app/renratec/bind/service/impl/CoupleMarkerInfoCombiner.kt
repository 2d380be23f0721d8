/*
 * Builds a CoupleMarkerInfo from battery info and a pair of avatar URLs.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.response.BatteryInfoBean
import model.CoupleMarkerInfo

private object CoupleMarkerInfoCombiner {
    /**
     * The pair's first value becomes heroAvatarUrl and its second coupleAvatarUrl; passing the
     * pair swapped swaps the two avatars.
     */
    fun createMarkerInfo(
        batteryInfo: BatteryInfoBean,
        markerPair: Pair<String, String>,
    ): CoupleMarkerInfo =
        CoupleMarkerInfo(
            batteryInfo = batteryInfo,
            heroAvatarUrl = markerPair.first,
            coupleAvatarUrl = markerPair.second,
        )
}
