/*
 * Holds an event string and a status string, both nullable and without defaults. parse reads one
 * from a JSON string through JsonUtils.moshiBuild.
 */
package app.renratec.bind.module.chat.bean

import json.JsonUtils
import json.TypeToken
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HxOnLineStatus(
    val event: String?,
    val status: String?,
) {
    companion object {
        fun parse(beanString: String): HxOnLineStatus? {
            return JsonUtils.moshiBuild.adapter<HxOnLineStatus>(HxOnLineStatusTypeToken().type).fromJson(beanString)
        }

        class HxOnLineStatusTypeToken : TypeToken<HxOnLineStatus>()
    }
}
