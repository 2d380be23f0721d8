/*
 * Generic JSON envelope; a missing code becomes -1, and a missing msg or data becomes null.
 */
package app.renratec.bind.framework.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseBody<T>(
  val code: Int = -1,
  val msg: String? = null,
  val data: T? = null
)
