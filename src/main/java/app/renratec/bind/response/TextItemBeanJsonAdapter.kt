/*
 * Converts TextItemBean to and from JSON with Moshi, using the same mask scheme as the
 * notification message adapter. fromJson reads known keys into locals, skips others and clears one
 * mask bit for each key seen. It builds the object directly when all four keys came in, and
 * through the cached default-arguments constructor otherwise. Nested textStyle and click objects
 * go through the adapters Moshi supplies for their types. toJson writes the four keys in a fixed
 * order.
 */
package app.renratec.bind.response

import app.renratec.bind.exchange.config.operatingsystem.CustomOnlineConfigRemoteActionRawBean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

public class TextItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextItemBean>() {
  /**
   * Index order here matches the when branches in fromJson and the mask bits 0x1 to 0x8.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "content", "textStyle",
      "click")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "type")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "content")

  /**
   * textStyle and click are delegated to whatever adapters Moshi returns for TextStyleBean and
   * CustomOnlineConfigRemoteActionRawBean.
   */
  private val nullableTextStyleBeanAdapter: JsonAdapter<TextStyleBean?> =
      moshi.adapter(TextStyleBean::class.java, emptySet(), "textStyle")

  private val nullableCustomOnlineConfigRemoteActionRawBeanAdapter:
      JsonAdapter<CustomOnlineConfigRemoteActionRawBean?> = moshi.adapter(CustomOnlineConfigRemoteActionRawBean::class.java,
      emptySet(), "click")

  /**
   * Reflected constructor is cached after its first lookup; concurrent first calls may each look
   * it up, and the last write wins.
   */
  @Volatile
  private var constructorRef: Constructor<TextItemBean>? = null

  /**
   * 34 is the exact length: 21 for GeneratedJsonAdapter( plus 12 for TextItemBean plus 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TextItemBean").append(')') }

  override fun fromJson(reader: JsonReader): TextItemBean {
    var type: Int? = null
    var content: String? = null
    var textStyle: TextStyleBean? = null
    var click: CustomOnlineConfigRemoteActionRawBean? = null
    // Starts with every bit set; each key read clears its own bit, so the set bits among the low
    // four mark absent keys.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A result of -1 means the name is not in options; the name and its whole value, nested or
      // not, are skipped.
      when (reader.selectName(options)) {
        0 -> {
          type = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x1.inv()
        }
        1 -> {
          content = nullableStringAdapter.fromJson(reader)
          mask = mask and 0x2.inv()
        }
        2 -> {
          textStyle = nullableTextStyleBeanAdapter.fromJson(reader)
          mask = mask and 0x4.inv()
        }
        3 -> {
          click = nullableCustomOnlineConfigRemoteActionRawBeanAdapter.fromJson(reader)
          mask = mask and 0x8.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Example: {"type":0,"content":"hi"} leaves mask 0xfffffffc, so the reflection branch runs and
    // textStyle and click take their defaults.
    return if (mask == 0xfffffff0.toInt()) {
      // All parameters have defaults, no reflection necessary
      TextItemBean(
          type = type,
          content = content,
          textStyle = textStyle,
          click = click
      )
    } else {
      // Parameter list is the four property types, then primitive int for the mask and the marker
      // class; getDeclaredConstructor throws NoSuchMethodException if none matches.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<TextItemBean> =
          this.constructorRef ?:
          TextItemBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
          String::class.java, TextStyleBean::class.java,
          CustomOnlineConfigRemoteActionRawBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          type,
          content,
          textStyle,
          click,
          mask,
          null
      )
    }
  }

  /**
   * A null value throws instead of being written as JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: TextItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("type")
    nullableIntAdapter.toJson(writer, value_.type)

    writer.name("content")
    nullableStringAdapter.toJson(writer, value_.content)

    writer.name("textStyle")
    nullableTextStyleBeanAdapter.toJson(writer, value_.textStyle)

    writer.name("click")
    nullableCustomOnlineConfigRemoteActionRawBeanAdapter.toJson(writer, value_.click)

    writer.endObject()
  }
}
