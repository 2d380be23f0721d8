package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 分享足迹状态
 *
 * 参数名		参数类型		参数说明
 * permit		boolean		是否同意分享自己的足迹
 * otherSidePermit		boolean		是否有对方权利和伴侣同步
 */
@JsonClass(generateAdapter = true)
data class ShareFootmarkPermissionBean(
    /**允许对方查看 允许:true  不允许:false;*/
    @Json(name = "permit") val mineGranted: Boolean?,
    /**是否设置对方允许我查看对方,比如现在有没有同步伴侣的足迹；空:说明对方没有绑定 true:允许查看对方 false:不允许*/
    @Json(name = "otherSidePermit") val loverGranted: Boolean?,
)
