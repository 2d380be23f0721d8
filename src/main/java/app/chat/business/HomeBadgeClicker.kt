/*
 * Reports a home-badge click to the gateway and merges new badge nodes into the shared
 * FilterHolder state. The click path builds a request from the route and node id. The update path
 * replaces any of six badge nodes in one state update.
 */
package app.chat.business

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO
import app.renratec.bind.repository.request.HomeBadgeClickRequest
import gateway.HomeBadgeClickGateway
import state.FilterHolder

object HomeBadgeClicker {
    /**
     * Wraps the route and node id in a HomeBadgeClickRequest and passes it to
     * HomeBadgeClickGateway.reportHomeBadgeClick.
     */
    suspend fun sendHomeBadgeClick(route: String, nodeId: String) {
        val request = HomeBadgeClickRequest(route = route, nodeId = nodeId)
        HomeBadgeClickGateway.reportHomeBadgeClick(request)
    }

    /**
     * All six nodes are applied in a single updateState call against one current snapshot. If all
     * six are null, the result is a copy equal to current.
     */
    fun updateNodes(
        feedback: HomeBadgeNodeIBO?,
        dailyTrackBadge: HomeBadgeNodeIBO?,
        chatBadge: HomeBadgeNodeIBO?,
        dailyReportBadge: HomeBadgeNodeIBO?,
        myAccount: HomeBadgeNodeIBO?,
        photoRequestBadge: HomeBadgeNodeIBO?,
    ) {
        // A null node keeps the current value.
        FilterHolder.updateState { current ->
            current.copy(
                feedback = feedback ?: current.feedback,
                dailyTrackBadge = dailyTrackBadge ?: current.dailyTrackBadge,
                chatBadge = chatBadge ?: current.chatBadge,
                dailyReportBadge = dailyReportBadge ?: current.dailyReportBadge,
                myAccount = myAccount ?: current.myAccount,
                photoRequestBadge = photoRequestBadge ?: current.photoRequestBadge,
            )
        }
    }
}
