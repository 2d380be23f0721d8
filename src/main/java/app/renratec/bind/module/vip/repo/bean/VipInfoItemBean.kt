/*
 * Describes one entry whose first five properties map to the JSON keys funcImage, funcName,
 * funcDesc, funcKey and funcDescImage. Only icon and name are required, and isNew, experienced and
 * id use their own names.
 */
package app.renratec.bind.module.vip.repo.bean

import androidx.recyclerview.widget.f_2
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class VipInfoItemBean(@Json(name = "funcImage") val icon: String,
                           @Json(name = "funcName") val name: String,
                           @Json(name = "funcDesc") val desc: String = "",
                           @Json(name = "funcKey") val source: String = "",
                           @Json(name = "funcDescImage") val action: String = "",
                           var isNew: Boolean = false,
                           var experienced: Boolean = true,
                           var id: Long = 0L) {
    companion object {
        /**
         * One shared anonymous subclass instance that overrides nothing.
         */
        val diffCallback = object : f_2.f_3<VipInfoItemBean>() {}
    }
}
