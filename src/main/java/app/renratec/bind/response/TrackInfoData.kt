/*
 * Pairs a position segment response with its FootmarkSegmentLatLngListData; Moshi generates the
 * adapter for it.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.FootmarkSegmentLatLngListData
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TrackInfoData(val bean: PositionSegmentResponse, val listInfo: FootmarkSegmentLatLngListData)
