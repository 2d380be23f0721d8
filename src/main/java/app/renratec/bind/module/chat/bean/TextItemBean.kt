/*
 * Describes one piece of text with an optional type, content, style and click action; every
 * property may be null.
 */
package app.renratec.bind.module.chat.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TextItemBean(
  val type: Int?,
  val content: String?,
  val textStyle: TextStyleBean?,
  val click: OnlineConfigRemoteActionRawBean?
) {
  /**
   * Returns false for a null type.
   */
  fun isDefaultType() = type == TYPE_DEFAULT

  companion object {
    /**
     * Default text type
     */
    const val TYPE_DEFAULT = 0
  }
}
