/*
 * Generic envelope: status code (default -1), optional message and optional typed payload.
 */
package app.renratec.bind.exchange.network.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResponseBody<T>(
        val code: Int = -1,
        val msg: String? = null,
        val data: T? = null
)
