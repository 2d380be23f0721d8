/*
 * Three independent helpers: syncing the daily report badge from the filter state, fetching daily
 * summaries since an optional last pull date, and downloading the partner avatar image. Each call
 * reads shared holders or a gateway directly and keeps no state of its own.
 */
package app.launch

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.DailySummaryAllResponse
import app.renratec.request.DailySummaryAllRequest
import gateway.DailySummaryGateway

object HomeService {

    suspend fun syncHomeBadge() {
        val node = state.FilterHolder.state.dailyReportBadge ?: HomeBadgeNodeIBO()
        // A null or empty badge id returns early and no badge is fetched.
        if (app.bridge2.StringBridge.isNullOrEmptyText(node.nodeId)) return
        app.bridge.BadgeFacade.clickNode(node.reportRoute, node.nodeId)
    }

    suspend fun fetchDailySummary(lastPullDate: Long?): BaseResponse<DailySummaryAllResponse> {
        val request = DailySummaryAllRequest(lastPullDate)
        return DailySummaryGateway.fetchDailySummary(request)
    }

    suspend fun getPartnerAvatarPath(): String? {
        val partnerAvatar = state.UserHolder.partnerAvatar
        // A null avatar becomes "" before the download is requested.
        return app.bridge.FileFacade.downloadImage(partnerAvatar.orEmpty(), enums.ImageType.COMMON_IMAGE)
    }
}
