package app.facade2

import app.bridge2.DateBridge
import app.model2.FootprintsDateItemOBO
import app.model2.FootprintsLineSegmentOBO
import app.model2.FootprintsLoadTrackOBO
import app.model2.FootprintsPointOBO
import app.model2.FootprintsTagOBO
import app.renratec.bind.repository.request.TrackFootprintsRequest
import app.renratec.bind.repository.response.TrackFootprintsResponse
import enums.OwnerRole
import enums.ResultCode
import gateway.TrackFootprintsGateway
import state.UserHolder

/**
 * The footprints page's data: an owner's time zone and avatar, the day around a time, and that
 * owner's track of the day (points, line segments by draw type, tagged stays).
 */
object DateQueryFacade {
    private const val DAY_MS = 24L * 60L * 60L * 1000L

    private fun isSelf(owner: String) = owner == OwnerRole.SELF.value.toString()

    /** The owner's time zone offset, as the user profile holds it (empty = the device's). */
    fun ownerTimeZone(owner: String): String {
        val profile = UserHolder.state.profile
        return (if (isSelf(owner)) profile?.selfBase?.timezone else profile?.coupleBase?.timezone).orEmpty()
    }

    /** The owner's avatar, shown on the owner's marker. */
    fun ownerAvatar(owner: String): String {
        val profile = UserHolder.state.profile
        return (if (isSelf(owner)) profile?.selfBase?.avatar else profile?.coupleBase?.avatar).orEmpty()
    }

    /** The day (in the owner's time zone) that holds the given time. */
    fun buildDateQuery(timestamp: Long, tz: String): FootprintsDateItemOBO {
        val startTs = DateBridge.startOfDay(timestamp, tz)
        return FootprintsDateItemOBO(
            date = DateBridge.formatDateWithZone(startTs, "yyyy-MM-dd", tz),
            week = DateBridge.formatDateWithZone(startTs, "EEE", tz),
            day = DateBridge.formatDateWithZone(startTs, "d", tz),
            month = DateBridge.formatDateWithZone(startTs, "M", tz),
            startTs = startTs,
            endTs = startTs + DAY_MS - 1,
            isQueryDate = true,
        )
    }

    suspend fun queryByDate(owner: String, dateItem: FootprintsDateItemOBO, tz: String): FootprintsLoadTrackOBO {
        val response = TrackFootprintsGateway.fetchTrackFootprints(
            TrackFootprintsRequest(forSelf = isSelf(owner), startTime = dateItem.startTs, endTime = dateItem.endTs)
        )
        val list = response.data
        if (ResultCode.SUCCESS.code != response.code || list.isNullOrEmpty()) {
            return FootprintsLoadTrackOBO(responseMsg = response.msg.orEmpty())
        }
        val points = list.map { FootprintsPointOBO(it.latitude, it.longitude, it.timestamp) }
        return FootprintsLoadTrackOBO(
            segments = buildSegments(list),
            points = points,
            startPoint = points.first(),
            tags = list.filter { it.tag }.map { FootprintsTagOBO(it.latitude, it.longitude, it.timestamp, it.street) },
            responseMsg = response.msg.orEmpty(),
        )
    }

    /** Consecutive points of one draw type form a segment; a segment starts at the previous one's last point. */
    private fun buildSegments(list: List<TrackFootprintsResponse>): List<FootprintsLineSegmentOBO> {
        val segments = mutableListOf<FootprintsLineSegmentOBO>()
        var current = mutableListOf<FootprintsPointOBO>()
        var drawType = list.first().drawType
        list.forEach { item ->
            val point = FootprintsPointOBO(item.latitude, item.longitude, item.timestamp)
            if (item.drawType != drawType) {
                segments.add(FootprintsLineSegmentOBO(drawType, current))
                current = mutableListOf(current.last())
                drawType = item.drawType
            }
            current.add(point)
        }
        segments.add(FootprintsLineSegmentOBO(drawType, current))
        return segments
    }
}
