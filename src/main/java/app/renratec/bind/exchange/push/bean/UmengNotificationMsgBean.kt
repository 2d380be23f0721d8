package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonClass

/**
 * 友盟通知栏推送 extra额外参数
 */
@JsonClass(generateAdapter = true)
class UmengNotificationMsgBean(
    val title: String = "", // 标题
    val content: String = "",// 通知描述
    val img: String = "",// 通知图标
    var noticeType: String = "",// 跳界面的类型
    var activity: String = ""// 跳界面的地址
)
