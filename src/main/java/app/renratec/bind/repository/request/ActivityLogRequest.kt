/*
 * Paging request carrying page number, page size and an action status.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ActivityLogRequest(
  val currentPage: Int,
  val pageSize: Int,
  val actionStatus: Int,
)
