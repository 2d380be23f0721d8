/*
 * Holds a handle code and an optional token; only handle 2 is finished, and only handle 1 with a
 * token is ready.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UploadLogFileInfoBean(
    val handle: Int = 0,
    val tokenData: UploadFileTokenBean? = null,
) {
    fun isFinished() = handle == 2

    fun isTokenReady() = handle == 1 && tokenData != null
}
