/*
 * Carries a trip's detail data: VIP flag, avatar, start and end points and times, card texts, cut
 * points and a max-speed tag.
 */
package app.model2

import app.renratec.bind.repository.response.CutPointsResp
import app.renratec.bind.repository.response.ExtraTextContentResp
import app.renratec.bind.repository.response.MaxSpeedTagResp

/**
 * Endpoints, timestamps and the max-speed tag are nullable, and no field has a default.
 */
data class TripDetailsLoadOBO(
    val isVip: Boolean,
    val avatarUrl: String,
    val startPoint: String?,
    val endPoint: String?,
    val startTimestamp: Long?,
    val endTimestamp: Long?,
    val cardContentList: List<ExtraTextContentResp>,
    val cutPointList: List<CutPointsResp>,
    val maxSpeedTag: MaxSpeedTagResp?,
)
