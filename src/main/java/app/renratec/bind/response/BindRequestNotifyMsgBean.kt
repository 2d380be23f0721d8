/*
 * Holds the seven string fields of a bind-request notification and turns a JSON string into one
 * through a Moshi adapter for this type.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonClass
import json.JsonHelper
import json.TypeToken

@JsonClass(generateAdapter=true)
data class BindRequestNotifyMsgBean(
    val event: String,
    val nickname: String,
    val phone: String,
    val zone: String,
    val sex: String,
    val txtColor: String,
    val avatar: String,
) {

    companion object {
        // Parses a bean from its JSON string
        fun fromJson(beanString: String) : BindRequestNotifyMsgBean?{
            // Returns null when the input is the JSON literal null; malformed or incomplete JSON
            // throws instead.
            return JsonHelper.moshi().adapter<BindRequestNotifyMsgBean>(object: TypeToken<BindRequestNotifyMsgBean>(){}.type).fromJson(beanString)
        }
    }

}
