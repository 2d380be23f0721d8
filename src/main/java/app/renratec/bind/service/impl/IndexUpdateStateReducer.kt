/*
 * Builds a home-map state refresh from one index update. The camera pair, both positions, both
 * avatar contents, both circles, the bubble data and config, the map level, the speed mode, the
 * lines and the title are all replaced in one copy. Fields not named in the copy keep their
 * previous values. Only mapLevel and title are read out of the update beans; every other value is
 * passed in ready to use.
 */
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
    private val lineAndCircles: Triple<BothLineBean, SingleWeakCircleBean, SingleWeakCircleBean>,
    private val positionBean: IndexUpdatePositionBean,
    private val cameraPair: Pair<Boolean, CameraUpdate>,
    private val selfCoordinate: UserProfileCoordinate,
    private val coupleCoordinate: UserProfileCoordinate,
    private val selfContent: SelfAvatarMarkerContent,
    private val coupleContent: CoupleAvatarMarkerContent,
    private val bubbleBean: IndexUpdateBubbleBean,
    private val visibleConfig: BubbleVisibleConfigBean,
    private val isSpeedModel: Boolean,
) {
    fun reduce(state: HomeMapState): HomeMapState {
        val mapLevel = mapBean.mapLevel
        val line = lineAndCircles.first
        // The triple is ordered as the line, then the self circle, then the couple circle: second
        // becomes selfCircle and third becomes coupleCircle.
        val singleWeakCircleBean = lineAndCircles.third
        val weakCircle = lineAndCircles.second
        val title = positionBean.title
        // All fields change in a single copy, so the result is one new state. No partly updated
        // intermediate state is built.
        return state.copy(
            cameraUpdate = cameraPair,
            selfPosition = selfCoordinate,
            coupleProfilePosition = coupleCoordinate,
            selfProfileContent = selfContent,
            coupleProfileContent = coupleContent,
            selfCircle = weakCircle,
            coupleCircle = singleWeakCircleBean,
            bubbleBean = bubbleBean,
            bubbleConfig = visibleConfig,
            mapLevel = mapLevel,
            isSpeedModel = isSpeedModel,
            lines = line,
            title = title,
        )
    }
}
