/*
 * Converts VideoStartPlayConfigItemBean to and from JSON, passing strings, booleans and the two
 * nested button objects to adapters from Moshi. fromJson records in mask0 which of the defaulted
 * properties were present. If all of them were present it calls the constructor directly;
 * otherwise it calls a reflective constructor that takes the mask and fills in the defaults. That
 * constructor is looked up when first needed and then reused from constructorRef.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class VideoStartPlayConfigItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoStartPlayConfigItemBean>() {
  /**
   * These positions also match the constructor's parameter order, which is why mask0's bits line
   * up with them: title is bit 0, isAutoHidden bit 3 (0x8), isHot bit 4 (0x10) and desc bit 5
   * (0x20).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "iconUrl", "type",
      "isAutoHidden", "isHot", "desc", "rightTopButton", "bottomButton")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isAutoHidden")

  private val rightTopButtonAdapter: JsonAdapter<RightTopButton?> =
      moshi.adapter(RightTopButton::class.java, emptySet(), "rightTopButton")

  private val bottomButtonAdapter: JsonAdapter<BottomButton?> =
      moshi.adapter(BottomButton::class.java, emptySet(), "bottomButton")

  // Cached synthetic constructor that fills in defaults for absent fields
  @Volatile
  private var constructorRef: Constructor<VideoStartPlayConfigItemBean>? = null

  public override fun fromJson(reader: JsonReader): VideoStartPlayConfigItemBean {
    var title: String? = null
    var iconUrl: String? = null
    var type: String? = null
    var isAutoHidden: Boolean? = null
    var isHot: Boolean? = null
    var desc: String? = null
    var rightTopButton: RightTopButton?
    var bottomButton: BottomButton? = null
    reader.beginObject()
    // mask0 starts at -1 with every bit set, which means every defaulted property counts as
    // missing. Each key that is present clears its own bit.
    var mask0 = -1
    rightTopButton = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value read is null, so an explicit null title stays
          // null and is not replaced by the default.
          mask0 = mask0 and 0x1.inv()

        }
        // iconUrl, type and the two button objects have no defaults, so they touch no mask bit and
        // stay null when absent.
        1 -> iconUrl = stringAdapter.fromJson(reader)
        2 -> type = stringAdapter.fromJson(reader)
        3 -> {
          isAutoHidden = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x8.inv()

        }
        4 -> {
          isHot = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()

        }
        5 -> {
          desc = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()

        }
        6 -> rightTopButton = rightTopButtonAdapter.fromJson(reader)
        7 -> bottomButton = bottomButtonAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -58 is -1 with bits 0, 3, 4 and 5 (0x39, which is 57) cleared. It means all four defaulted
    // keys were present, so the plain constructor is used.
    if (mask0 == -58) {
      return VideoStartPlayConfigItemBean(
          title = title,
          iconUrl = iconUrl,
          type = type,
          isAutoHidden = isAutoHidden,
          isHot = isHot,
          desc = desc,
          rightTopButton = rightTopButton,
          bottomButton = bottomButton
      )
    } else {
      // Example: if only title is absent, mask0 ends at -57 with bit 0 still set. The reflective
      // constructor then supplies the empty-string default for title and keeps the other values as
      // read.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoStartPlayConfigItemBean> = this.constructorRef ?:
          VideoStartPlayConfigItemBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaObjectType,
          Boolean::class.javaObjectType, String::class.java, RightTopButton::class.java,
          BottomButton::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask fills the Int parameter, and the trailing null fills the marker parameter listed
      // last in the lookup above.
      return localConstructor.newInstance(title, iconUrl, type, isAutoHidden, isHot, desc,
          rightTopButton, bottomButton, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: VideoStartPlayConfigItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("iconUrl")
    stringAdapter.toJson(writer, value_.iconUrl)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("isAutoHidden")
    booleanAdapter.toJson(writer, value_.isAutoHidden)
    writer.name("isHot")
    booleanAdapter.toJson(writer, value_.isHot)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("rightTopButton")
    rightTopButtonAdapter.toJson(writer, value_.rightTopButton)
    writer.name("bottomButton")
    bottomButtonAdapter.toJson(writer, value_.bottomButton)
    writer.endObject()
  }

  public override fun toString(): String = buildString(50) {
      append("GeneratedJsonAdapter(").append("VideoStartPlayConfigItemBean").append(')') }
}
