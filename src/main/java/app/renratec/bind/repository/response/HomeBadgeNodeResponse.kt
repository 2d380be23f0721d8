/*
 * Describes one badge node: its identifiers, a count, an optional tip and action, and nested child
 * nodes that form a tree, with a default for every field.
 */
package app.renratec.bind.repository.response

import app.renratec.bind.business.ibo.HomeBadgeTipIBO
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HomeBadgeNodeResponse(
  val nodeId: String = "",
  val title: String = "",
  val type: String = "",
  val count: Int = 0,
  val tip: HomeBadgeTipIBO? = null,
  val action: ActionResp? = null,
  val reportRoute: String = "",
  val children: List<HomeBadgeNodeResponse> = emptyList(),
)
