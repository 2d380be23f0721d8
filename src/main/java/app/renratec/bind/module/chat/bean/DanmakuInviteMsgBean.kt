/*
 * Carries an invite message's integer type and optional text, stored under the JSON keys type and
 * text, with companion helpers that parse a string through Moshi and serialise the bean through
 * JsonUtils.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiProvider
import json.TypeToken

@JsonClass(generateAdapter = true)
data class DanmakuInviteMsgBean(
  @Json(name = "type")
  val type: Int,
  @Json(name = "text")
  val msg: String?
) {

  companion object {
    internal class InviteMsgBeanTypeToken : TypeToken<DanmakuInviteMsgBean>()

    fun fromJson(beanString: String): DanmakuInviteMsgBean? = MoshiProvider.instance.build()
      .adapter<DanmakuInviteMsgBean>(InviteMsgBeanTypeToken().type).fromJson(beanString)

    fun DanmakuInviteMsgBean.toJson(): String = JsonUtils.toJson(this)
  }
}
