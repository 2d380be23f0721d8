/*
 * Holds the data of an image message: file name and size, remote and thumbnail URLs, a local URI
 * string, pixel width and height, and an isOrigin flag. Two beans are equal only when all eight
 * constructor properties match. The companion's fromJson parses a string with the Moshi adapter
 * looked up by its token's type, and its toJson extension passes the bean to JsonUtils.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonClass
import json.JsonUtils
import json.MoshiProvider
import json.TypeToken

@JsonClass(generateAdapter = true)
class DanmakuImageMsgBean(
  var fileName: String = "",
  /// 原图大小
  var fileSize: Long = 0,
  /// 原图地址.
  var remoteUrl: String = "",
  /// 缩略图地址.
  var thumbUrl: String = "",

  /// 本地文件地址.
  val localUriString: String = "",
  /// 宽
  var width: Int = 0,
  /// 高
  var height: Int = 0,

  /// 原图标志
  var isOrigin: Boolean = false
) {

  /**
   * A square image counts as wide, so 100×100 gives true and 99×100 gives false; with both sizes
   * left at their default of 0 it is also true.
   */
  val isWidthAtLeastHeight: Boolean get() {
    return width >= height
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) {
      return true
    }

    if (other !is DanmakuImageMsgBean) return false

    if (fileName != other.fileName) return false
    if (fileSize != other.fileSize) return false
    if (remoteUrl != other.remoteUrl) return false
    if (thumbUrl != other.thumbUrl) return false
    if (localUriString != other.localUriString) return false
    if (width != other.width) return false
    if (height != other.height) return false
    return isOrigin == other.isOrigin
  }

  /**
   * Folds the fields in the same order that equals compares them, multiplying by 31 at each step,
   * so equal beans get equal hashes; isOrigin adds 1 or 0.
   */
  override fun hashCode(): Int {
    var result = fileName.hashCode()
    result = 31 * result + fileSize.hashCode()
    result = 31 * result + remoteUrl.hashCode()
    result = 31 * result + thumbUrl.hashCode()
    result = 31 * result + localUriString.hashCode()
    result = 31 * result + width
    result = 31 * result + height
    result = 31 * result + if (isOrigin) 1 else 0
    return result
  }

  override fun toString(): String =
    "DanmakuImageMsgBean(fileName=$fileName, fileSize=$fileSize, remoteUrl=$remoteUrl, " +
      "thumbUrl=$thumbUrl, localUriString=$localUriString, width=$width, height=$height, isOrigin=$isOrigin)"

  companion object {

    internal class ImageMsgBeanTypeToken : TypeToken<DanmakuImageMsgBean>()

    fun fromJson(beanString: String): DanmakuImageMsgBean? = MoshiProvider.instance.build()
      .adapter<DanmakuImageMsgBean>(ImageMsgBeanTypeToken().type).fromJson(beanString)

    fun DanmakuImageMsgBean.toJson(): String = JsonUtils.toJson(this)
  }

}
