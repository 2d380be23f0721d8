package app.renratec.bind.service.impl

import app.renratec.bind.response.BothLineBean
import app.renratec.bind.response.BubbleVisibleConfigBean
import app.renratec.bind.response.SingleWeakCircleBean
import app.renratec.bind.service.CoupleAvatarMarkerContent
import app.renratec.bind.service.SelfAvatarMarkerContent
import app.renratec.bind.util.account.UserProfileCoordinate
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import app.renratec.bind.util.account.bean.IndexUpdatePositionBean

import com.amap.api.maps.CameraUpdate

import mapstate.HomeMapState

class IndexUpdateStateReducer(
    private val mapBean: IndexUpdateMapBean,
    private val pair: Triple<BothLineBean, SingleWeakCircleBean, SingleWeakCircleBean>,
    private val positionBean: IndexUpdatePositionBean,
    private val cameraPair: Pair<Boolean, CameraUpdate>,
    private val coordinate: UserProfileCoordinate,
    private val coordinate1: UserProfileCoordinate,
    private val selfContent: SelfAvatarMarkerContent,
    private val coupleContent: CoupleAvatarMarkerContent,
    private val bubbleBean: IndexUpdateBubbleBean,
    private val visibleConfig: BubbleVisibleConfigBean,
    private val flag: Boolean,
) {
    /**
     * Replaces every listed field at once from one index update. Fields not named here keep their
     * values from the previous state.
     */
    fun reduce(it: HomeMapState): HomeMapState {
        val mapLevel = mapBean.mapLevel
        val line = pair.first
        val singleWeakCircleBean = pair.third
        // The triple is not in self-then-couple order: second is the self circle and third is the
        // couple circle. Swapping these would draw each circle on the wrong user.
        val weakCircle = pair.second
        val title = positionBean.title
        // coordinate goes to the self position and coordinate1 to the couple position.
        return it.copy(
            cameraUpdate = cameraPair,
            selfPosition = coordinate,
            coupleProfilePosition = coordinate1,
            selfProfileContent = selfContent,
            coupleProfileContent = coupleContent,
            selfCircle = weakCircle,
            coupleCircle = singleWeakCircleBean,
            bubbleBean = bubbleBean,
            bubbleConfig = visibleConfig,
            mapLevel = mapLevel,
            isSpeedModel = flag,
            lines = line,
            title = title,
        )
    }
}
