/*
 * Pairs a FootMarkSegmentBean with a FootmarkSegmentLatLngListData; Moshi generates its JSON
 * adapter.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FootmarkSegmentData(
    val bean: FootMarkSegmentBean,
    val listInfo: FootmarkSegmentLatLngListData
)
