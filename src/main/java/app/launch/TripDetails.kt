package app.launch

import app.renratec.bind.repository.request.PositionSegmentRequest
import app.bridge.FileFacade
import enums.ImageType
import app.model2.TripDetailsLoad
import state.UserHolder
import gateway.PositionSegmentGateway
import enums.ResultCode

object TripDetails {

    /**
     * Despite the name, this returns the avatar of the self or the partner.
     */
    fun getLocationLabel(isSelf: Boolean): String {
        return if (isSelf) UserHolder.getSelfAvatar() else UserHolder.getPartnerAvatar()
    }

    /**
     * All trip fields are null or empty, so the page can show the user state and avatar with no
     * trip.
     */
    fun createDetails(isVip: Boolean, avatarUrl: String): TripDetailsLoad {
        return TripDetailsLoad(
            isVip = isVip,
            avatarUrl = avatarUrl,
            startPoint = null,
            endPoint = null,
            startTime = null,
            endTime = null,
            content = emptyList(),
            cutPoints = emptyList(),
            maxSpeedTag = null
        )
    }

    /**
     * locationIdEnd identifies the segment to load; isSelf picks both the avatar and whose segment
     * is asked for.
     */
    suspend fun load(isSelf: Boolean, locationIdEnd: Long): TripDetailsLoad {
        val isVip = UserHolder.isEnabled()
        val locationLabel = getLocationLabel(isSelf)
        // The avatar is resolved before the request, so it is shown even when the segment request
        // fails.
        val avatarPath = FileFacade.resolveFileUrl(locationLabel, ImageType.COMMON_IMAGE)
        val request = PositionSegmentRequest(isSelf = isSelf, locationIdEnd = locationIdEnd)
        val response = PositionSegmentGateway.fetchPositionSegment(request)
        // A success code with null data takes the empty-trip path.
        if (ResultCode.SUCCESS.code == response.code && response.data != null) {
            val data = response.data
            return TripDetailsLoad(
                isVip = isVip,
                avatarUrl = avatarPath,
                startPoint = data.startPoint,
                endPoint = data.endPoint,
                startTime = data.startTimestamp,
                endTime = data.endTimestamp,
                content = data.content,
                cutPoints = data.cutPoints,
                maxSpeedTag = data.maxSpeedTag
            )
        } else {
            // Without segment data only the user's state and avatar are shown
            return createDetails(isVip, avatarPath)
        }
    }
}
