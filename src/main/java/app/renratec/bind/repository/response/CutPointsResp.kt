/*
 * Holds a required type, a points list that defaults to empty, and a mutable drawType.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public data class CutPointsResp(
    public val type: String,
    public val points: List<PointItemResp> = ArrayList(),
    public var drawType: String = "",
)
