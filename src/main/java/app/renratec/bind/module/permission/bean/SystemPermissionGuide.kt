/*
 * Describes a permission guide with non-null fields defaulting to "list", index 0 and no entries.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SystemPermissionGuide(
    val targetType:String = "list",
    val startIndex:Int = 0,
    val list:List<PermissionInfoBean> = ArrayList()
){
    companion object
}
