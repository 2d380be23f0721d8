/*
 * Holds share content: a title, body text, per-platform images, a link, and whether a WeChat
 * button shows along with its text. All fields are optional.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass

import json.MoshiHolder
import json.TypeReference

@JsonClass(generateAdapter = true)
data class IndexUpdateShareBean(
        /** 分享的标题 */
        var title: String? = null,
        /** 分享的内容 */
        val content: String? = null,
        /** 分享到微信时的图片 */
        val wxImg: String? = null,
        /** 分享到QQ时的图片 */
        val qqImg: String? = null,
        /** 分享的小图片 */
        val smallImg: String? = null,
        /** 分享链接 */
        val url: String? = null,
        /** 是否显示微信按钮 */
        val showWxBtn: Boolean? = null,
        /** 按钮文字描述 */
        val wxBtnText: String? = null) {

    companion object {

        fun fromJson(beanString:String):IndexUpdateShareBean? {
            // Resolves the adapter from MoshiHolder.moshi() through a type token subclass, then
            // parses the whole string in one call.
            val adapter: JsonAdapter<IndexUpdateShareBean> = MoshiHolder.moshi().adapter(IndexUpdateShareBeanTypeToken().type)
            return adapter.fromJson(beanString)
        }

        class IndexUpdateShareBeanTypeToken: TypeReference<IndexUpdateShareBean>()
    }
}
