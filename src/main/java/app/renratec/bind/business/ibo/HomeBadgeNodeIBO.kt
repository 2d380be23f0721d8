package app.renratec.bind.business.ibo

import app.ibo.HomeBadgeNodeType
import app.renratec.bind.repository.response.ActionResp
import com.squareup.moshi.JsonClass

/**
 * One node of the home badge tree: its id and title, how it is drawn, its count or tip, the action
 * a tap runs, the route reported on a tap, and its child nodes.
 */
@JsonClass(generateAdapter = true)
data class HomeBadgeNodeIBO(
    val nodeId: String = "",
    val title: String = "",
    val type: HomeBadgeNodeType = HomeBadgeNodeType.DOT,
    val count: Int = 0,
    val tip: HomeBadgeTipIBO? = null,
    val action: ActionResp? = null,
    val reportRoute: String = "",
    val children: List<HomeBadgeNodeIBO> = emptyList(),
)
