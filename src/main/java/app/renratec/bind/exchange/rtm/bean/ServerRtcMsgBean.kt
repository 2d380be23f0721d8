/*
 * Holds a message's optional data and from strings, and parses such JSON text through the shared
 * Moshi instance using a type token.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonClass
import json.MoshiHolder
import json.TypeToken

@JsonClass(generateAdapter = true)
class ServerRtcMsgBean(
  val data: String? = "",
  val from: String? = ""
) {

  companion object {

    class ServerRtcMsgBeanTypeToken : TypeToken<ServerRtcMsgBean>()

    fun fromJson(beanString: String): ServerRtcMsgBean? {
      return MoshiHolder.moshi
          .adapter<ServerRtcMsgBean>(ServerRtcMsgBeanTypeToken().type)
          .fromJson(beanString)
    }
  }
}
