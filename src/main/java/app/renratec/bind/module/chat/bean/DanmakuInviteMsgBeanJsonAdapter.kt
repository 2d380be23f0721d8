/*
 * Reads and writes DanmakuInviteMsgBean as a JSON object whose key text maps to the property msg.
 * Unknown keys are skipped. Once the object closes, the bean is built directly; no defaults
 * constructor is needed because neither parameter has a default.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "RemoveRedundantQualifierName",
  "DEPRECATION",
  "ObjectPropertyName",
  "JSON_FORMAT_REDUNDANT",
  "JSON_FORMAT_REDUNDANT_P_SEGMENTS"
)
internal class DanmakuInviteMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DanmakuInviteMsgBean>() {

  private val options: JsonReader.Options = JsonReader.Options.of("type", "text")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "msg")

  public override fun fromJson(reader: JsonReader): DanmakuInviteMsgBean {
    // type starts as null so that a missing key can be told apart. An explicit null throws
    // unexpectedNull while reading, and an absent key throws missingProperty after endObject.
    var type: Int? = null
    var msg: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        // msg may be null, so a JSON null or an absent text key both leave it null without an
        // error.
        1 -> {
          msg = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DanmakuInviteMsgBean(
        type ?: throw Util.missingProperty("type", "type", reader),
        msg
        )
  }

  public override fun toJson(writer: JsonWriter, value_: DanmakuInviteMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("text")
    stringAdapter.toJson(writer, value_.msg)
    writer.endObject()
  }

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("DanmakuInviteMsgBean").append(')') }
}
