/*
 * Carries a notify message's integer type and optional text under the JSON keys type and msg, with
 * companion helpers that parse a string through Moshi and serialise the bean through JsonUtils.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiProvider
import json.TypeToken

@JsonClass(generateAdapter = true)
data class DanmakuNotifyMsgBean(
  @Json(name = "type")
  val type: Int,
  @Json(name = "msg")
  val msg: String?

) {

  companion object {
    internal class NotifyMsgBeanTypeToken : TypeToken<DanmakuNotifyMsgBean>()

    fun fromJson(beanString: String): DanmakuNotifyMsgBean? = MoshiProvider.instance.build()
      .adapter<DanmakuNotifyMsgBean>(NotifyMsgBeanTypeToken().type).fromJson(beanString)

    fun DanmakuNotifyMsgBean.toJson(): String = JsonUtils.toJson(this)
  }

}
