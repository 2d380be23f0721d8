package app.bridge

import app.chat.business.HomeBadgeClicker
import app.renratec.bind.business.ibo.HomeBadgeNodeIBO

/** The home page's badges: report a click on a badge node, store the nodes the server sent. */
object BadgeFacade {
    private val delegate = HomeBadgeClicker

    suspend fun clickNode(route: String, nodeId: String) = delegate.sendHomeBadgeClick(route, nodeId)

    fun updateBadgeNodes(
        chatBadge: HomeBadgeNodeIBO?,
        dailyTrackBadge: HomeBadgeNodeIBO?,
        dailyReportBadge: HomeBadgeNodeIBO?,
        myAccount: HomeBadgeNodeIBO?,
        feedback: HomeBadgeNodeIBO?,
        photoRequestBadge: HomeBadgeNodeIBO?,
    ) = delegate.updateNodes(
        feedback = feedback,
        dailyTrackBadge = dailyTrackBadge,
        chatBadge = chatBadge,
        dailyReportBadge = dailyReportBadge,
        myAccount = myAccount,
        photoRequestBadge = photoRequestBadge,
    )
}
