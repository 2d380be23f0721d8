package app.renratec.bind.util.account.bean

import app.renratec.bind.intent.ShareBean
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * 状态信息配置
 */
@JsonClass(generateAdapter = true)
data class StatusInfoConfig(

    /** 标题 */
    var title: String = "",
    
    /** 内容类型 */
    var contentType: Int = 1,
    
    /** 内容 */
    var content: String = "",
    
    /** 是否有按钮 */
    var hasButton: Boolean = false,
    
    /** 按钮文字 */
    var buttonText: String = "开通VIP",
    
    /** 按钮颜色代码（HEX格式），默认为蓝色 */
    var buttonColor: String = "#7189FF",
    
    /** 按钮字体颜色代码（HEX格式），默认为白色 */
    var buttonTextColor: String = "#FFFFFF",
    
    /** 默认展示大图还是小图 */
    var defaultShowBig: Boolean = true,
    
    /** 大图url */
    var bigIcon: String = "",
    
    /** 小图url */
    var smallIcon: String = "",
    
    /** 小图类型 */
    var smallIconType: String = "",
    
    /** 是否允许大小切换 */
    var allowSwitch: Boolean = true,
    
    /** 按钮点击动作类型 */
    var actionType: String = "",
    
    /** 动作数据 */
    var actionData: String = "",
    
    /** 版本号 */
    var version: String = "1.0",

    /** 内容自定义宽度 */
    val contentWidth: Int = 0,

    /** 内容自定义高度 */
    val contentHeight: Int = 0,

    /** 微信分享的bean对象 wxData */
    @Json(name = "wxData")
    val wxShareBean: ShareBean? = null,
    
    /** 是否展示微信按钮 */
    val showWxBtn: Boolean = false,
    
    /** 目标id */
    val targetId: String? = null
)
