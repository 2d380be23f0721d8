/*
 * Carries an online-status message with nullable event and status strings; fromJson parses a raw
 * JSON string through the shared KotlinMoshi instance and is declared to throw IOException.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass
import json.KotlinMoshi
import json.TypeToken
import java.io.IOException

@JsonClass(generateAdapter = true)
data class HxOnLineStatus(
        val event: String?,
        val status: String?) {
    companion object {
        @Throws(IOException::class)
        fun fromJson(beanString: String): HxOnLineStatus? {
            val adapter = KotlinMoshi.instance.moshi().adapter<HxOnLineStatus>(object : TypeToken<HxOnLineStatus>() {}.type)
            return adapter.fromJson(beanString)
        }
    }
}
