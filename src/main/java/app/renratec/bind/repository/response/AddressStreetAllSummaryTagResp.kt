/*
 * Describes one tag: id, icon and name may be null, while selfAdd defaults to false.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AddressStreetAllSummaryTagResp(
    /*标签id*/
    val id: Long? = null,
    val icon:String? = null,
    val name:String? = null,
    val selfAdd:Boolean = false//true自己添加
)
