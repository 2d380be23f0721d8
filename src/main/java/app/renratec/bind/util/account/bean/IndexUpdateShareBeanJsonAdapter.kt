/*
 * Reads and writes IndexUpdateShareBean as a JSON object. Each recognised key is decoded by a
 * String or Boolean delegate, and a bit mask records which of the eight keys appeared. When all of
 * them appear, the plain constructor is used. Otherwise a cached reflective constructor fills in
 * the defaults for the missing keys. Writing emits the eight keys in declaration order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateShareBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateShareBean>() {
  /**
   * The order of this table fixes the branch numbers below, from 0 for title to 7 for wxBtnText.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "wxImg",
      "qqImg", "smallImg", "url", "showWxBtn", "wxBtnText")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "title")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "showWxBtn")

  @Volatile
  private var constructorRef: Constructor<IndexUpdateShareBean>? = null

  override fun fromJson(reader: JsonReader): IndexUpdateShareBean {
    var title: String? = null
    var content: String? = null
    var wxImg: String? = null
    var qqImg: String? = null
    var smallImg: String? = null
    var url: String? = null
    var showWxBtn: Boolean? = null
    var wxBtnText: String? = null
    // Bit n stays set while key n is absent. Example: if every key except showWxBtn arrives, the
    // mask ends as 0xFFFFFF40.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Keys outside the table are dropped without affecting the mask.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          wxImg = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          qqImg = stringAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          smallImg = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          url = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          // A present null clears the bit just like a present value, so null is passed through as
          // read.
          showWxBtn = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        7 -> {
          wxBtnText = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x80.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF00 means all eight low bits are cleared, so every argument can be passed as read.
    if (mask0 == (0xffffff00.toInt())) {
      return IndexUpdateShareBean(
        title,
        content,
        wxImg,
        qqImg,
        smallImg,
        url,
        showWxBtn,
        wxBtnText
      )
    } else {
      // The signature is the eight field types plus the int mask and the marker type. The lookup
      // happens only on the first partial object, and later calls reuse the cached constructorRef.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<IndexUpdateShareBean> =
          constructorRef ?: IndexUpdateShareBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Boolean::class.javaObjectType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      return localConstructor.newInstance(
          title,
          content,
          wxImg,
          qqImg,
          smallImg,
          url,
          showWxBtn,
          wxBtnText, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: IndexUpdateShareBean?) {
    if (value == null) {
      // A null bean is refused instead of being written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is handed to its delegate even when null.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)

    writer.name("content")
    stringAdapter.toJson(writer, value.content)

    writer.name("wxImg")
    stringAdapter.toJson(writer, value.wxImg)

    writer.name("qqImg")
    stringAdapter.toJson(writer, value.qqImg)

    writer.name("smallImg")
    stringAdapter.toJson(writer, value.smallImg)

    writer.name("url")
    stringAdapter.toJson(writer, value.url)

    writer.name("showWxBtn")
    booleanAdapter.toJson(writer, value.showWxBtn)

    writer.name("wxBtnText")
    stringAdapter.toJson(writer, value.wxBtnText)

    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(" + "IndexUpdateShareBean" + ")"
}
