/*
 * Groups six optional home badge nodes in one immutable value; each is null by default, so readers
 * must handle null.
 */
package app.state2

import app.renratec.bind.business.ibo.HomeBadgeNodeIBO

data class HomeBadgeState(
    val feedback: HomeBadgeNodeIBO? = null,
    val dailyTrackBadge: HomeBadgeNodeIBO? = null,
    val chatBadge: HomeBadgeNodeIBO? = null,
    val dailyReportBadge: HomeBadgeNodeIBO? = null,
    val myAccount: HomeBadgeNodeIBO? = null,
    val photoRequestBadge: HomeBadgeNodeIBO? = null
)
