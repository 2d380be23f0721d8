/*
 * Maps TextItemBean to and from a JSON object with keys "type", "content", "textStyle" and
 * "click". Every property is nullable and none has a default, so fromJson needs no mask or
 * reflection. Keys that are missing or null leave the local at null, and the constructor is called
 * directly. Nested style and click objects go to their own adapters obtained from moshi.
 */
package app.renratec.bind.module.chat.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextItemBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TextItemBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "content", "textStyle",
      "click")

  /**
   * javaObjectType requests the boxed Integer adapter, so a JSON null becomes a null type rather
   * than an error.
   */
  private val typeAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

  private val contentAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val textStyleAdapter: JsonAdapter<TextStyleBean?> =
      moshi.adapter(TextStyleBean::class.java, emptySet(), "textStyle")

  private val clickAdapter: JsonAdapter<OnlineConfigRemoteActionRawBean?> =
      moshi.adapter(OnlineConfigRemoteActionRawBean::class.java, emptySet(), "click")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("TextItemBean").append(')')
  }

  override fun fromJson(reader: JsonReader): TextItemBean {
    var type: Int? = null
    var content: String? = null
    var textStyle: TextStyleBean? = null
    var click: OnlineConfigRemoteActionRawBean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, the later value overwrites the earlier one; unrecognised keys are
      // consumed and dropped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> type = typeAdapter.fromJson(reader)
        1 -> content = contentAdapter.fromJson(reader)
        2 -> textStyle = textStyleAdapter.fromJson(reader)
        3 -> click = clickAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return TextItemBean(
        type = type,
        content = content,
        textStyle = textStyle,
        click = click
    )
  }

  override fun toJson(writer: JsonWriter, value_: TextItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Each name is emitted before its value whether or not the value is null; whether null entries
    // reach the output is left to the adapters and the writer.
    writer.name("type")
    typeAdapter.toJson(writer, value_.type)
    writer.name("content")
    contentAdapter.toJson(writer, value_.content)
    writer.name("textStyle")
    textStyleAdapter.toJson(writer, value_.textStyle)
    writer.name("click")
    clickAdapter.toJson(writer, value_.click)
    writer.endObject()
  }
}
