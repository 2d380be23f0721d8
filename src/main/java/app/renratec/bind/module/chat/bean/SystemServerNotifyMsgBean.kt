/*
 * Holds a list of TextItemBean entries plus an optional sound string, and parse turns a JSON
 * string into the bean.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonClass
import json.MoshiHelper
import json.TypeToken

@JsonClass(generateAdapter = true)
data class SystemServerNotifyMsgBean(
  val list: List<TextItemBean>,
  val sound: String? = null
) {
  companion object {
    fun parse(beanString: String): SystemServerNotifyMsgBean? {
      // A new adapter is requested on every parse call; nothing is cached here.
      val adapter: JsonAdapter<SystemServerNotifyMsgBean> =
        MoshiHelper.moshiBuild.adapter(object : TypeToken<SystemServerNotifyMsgBean>() {}.type)
      return adapter.fromJson(beanString)
    }
  }
}
