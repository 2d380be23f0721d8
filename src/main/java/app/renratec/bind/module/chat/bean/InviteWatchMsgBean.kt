/*
 * Holds the cover and text of a danmaku invitation to watch a video. It can serialize itself
 * through JsonUtils and wrap a fixed sample into a DanmakuInviteMsgBean.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass
import json.JsonUtils
import util.StringUtils

/**
 * @desc 弹幕邀请看视频消息
 */
@JsonClass(generateAdapter = true)
data class InviteWatchMsgBean(val cover:String?,val content:String?) {
    companion object {
        /**
         * As an extension declared inside the companion, it can only be called where the
         * companion's scope is available.
         */
        fun InviteWatchMsgBean.toJsonString(): String = JsonUtils.toJson(this)


        fun createSample(): InviteWatchMsgBean {
            return InviteWatchMsgBean("http://webimg.sample.example/content/img/images/20213713/15/37/12039.jpeg",
                "邀请你和我一起看视频~")
        }

        fun buildDanmakuMsg(): DanmakuInviteMsgBean {
            // The sample's JSON is passed through StringUtils.encode before being wrapped.
            val inviteWatchMsg = StringUtils.encode(createSample().toJsonString())
            return DanmakuInviteMsgBean(1, inviteWatchMsg)
        }
    }
}
