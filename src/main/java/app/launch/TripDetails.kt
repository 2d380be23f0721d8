/*
 * Loads the trip details page for either the user or the partner. load picks the matching avatar
 * from the stored profile, downloads it, and then requests the position segment that ends at
 * locationIdEnd. With valid data, every route field is filled. Otherwise createDetails returns a
 * page that holds only the VIP flag and the avatar.
 */
package app.launch

import app.renratec.bind.repository.request.PositionSegmentRequest
import app.bridge.FileFacade
import enums.ImageType
import app.model2.TripDetailsLoadOBO
import state.UserHolder
import gateway.PositionSegmentGateway
import enums.ResultCode

object TripDetails {

    /**
     * Returns the avatar of the self or the partner.
     */
    fun getAvatar(isSelf: Boolean): String {
        // A missing profile or base entry yields an empty string.
        return if (isSelf) UserHolder.state.profile?.selfBase?.avatar.orEmpty() else UserHolder.state.profile?.coupleBase?.avatar.orEmpty()
    }

    /**
     * Every route field is left null or set to an empty list.
     */
    fun createDetails(isVip: Boolean, avatarUrl: String): TripDetailsLoadOBO {
        return TripDetailsLoadOBO(
            isVip = isVip,
            avatarUrl = avatarUrl,
            startPoint = null,
            endPoint = null,
            startTimestamp = null,
            endTimestamp = null,
            cardContentList = emptyList(),
            cutPointList = emptyList(),
            maxSpeedTag = null
        )
    }

    suspend fun load(isSelf: Boolean, locationIdEnd: Long): TripDetailsLoadOBO {
        val isVip = UserHolder.isEnabled
        val avatar = getAvatar(isSelf)
        // The avatar is downloaded before the request, so its result is used in both branches.
        val avatarPath = FileFacade.downloadImage(avatar, ImageType.COMMON_IMAGE)
        val request = PositionSegmentRequest(forSelf = isSelf, locationIdEnd = locationIdEnd)
        val response = PositionSegmentGateway.fetchPositionSegment(request)
        // A success code with null data also takes the fallback branch.
        if (ResultCode.SUCCESS.code == response.code && response.data != null) {
            val data = response.data
            return TripDetailsLoadOBO(
                isVip = isVip,
                avatarUrl = avatarPath,
                startPoint = data.startPoint,
                endPoint = data.endPoint,
                startTimestamp = data.startTimestamp,
                endTimestamp = data.endTimestamp,
                cardContentList = data.content,
                cutPointList = data.cutPoints,
                maxSpeedTag = data.maxSpeedTag
            )
        } else {
            // Without segment data only the user's state and avatar are shown
            return createDetails(isVip, avatarPath)
        }
    }
}
