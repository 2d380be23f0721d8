/*
 * Holds a guide whose fields all allow null, defaulting to "list", index 0 and an empty list.
 */
package app.renratec.bind.module.permission.bean

import convert.ConvertInfoBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SystemPermissionConvertGuide(
    var targetType:String? = "list",
    val startIndex:Int? = 0,
    val list:List<ConvertInfoBean>? = ArrayList()
)
