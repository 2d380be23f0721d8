/*
 * Reads and writes MeetingPageResponseRecord as a JSON object with the keys ts, type and content,
 * using one Long adapter and one String adapter shared by both string fields. fromJson clears one
 * mask bit per key seen. It builds the record directly when all three keys appeared, and otherwise
 * through the cached reflective defaults constructor. toJson writes all three keys in order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MeetingPageResponseRecordJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MeetingPageResponseRecord>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ts", "type", "content")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "ts")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")

  @Volatile
  private var constructorCache: Constructor<MeetingPageResponseRecord>? = null

  override fun fromJson(reader: JsonReader): MeetingPageResponseRecord {
    var ts: Long? = 0L
    var type: String? = null
    var content: String? = null
    // Bits 0, 1 and 2 stand for ts, type and content; a bit still set when the object ends means
    // that key was absent.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 ->  {
          ts = longAdapter.fromJson(reader)
          // A JSON null for any of the three fields fails here instead of taking the default.
          if (ts == null) {
            throw Util.unexpectedNull("ts", "ts", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 ->  {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }
        2 ->  {
          content = stringAdapter.fromJson(reader)
          if (content == null) {
            throw Util.unexpectedNull("content", "content", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // All three keys read leaves 0xfffffff8. A record with only ts gives 0xfffffffe, so type and
    // content take their empty-string defaults.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MeetingPageResponseRecord(
          ts!!,
          type as String,
          content as String
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<MeetingPageResponseRecord> = this.constructorCache ?:
          MeetingPageResponseRecord::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      return localConstructor.newInstance(
          ts,
          type,
          content,
          mask,
          null
      )
    }
  }

  /**
   * 47 is the exact length: 21 + 25 + 1.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MeetingPageResponseRecord").append(')') 
  }

  override fun toJson(writer: JsonWriter, record: MeetingPageResponseRecord?) {
    if (record == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("ts")
    longAdapter.toJson(writer, record.ts)
    writer.name("type")
    stringAdapter.toJson(writer, record.type)
    writer.name("content")
    stringAdapter.toJson(writer, record.content)
    writer.endObject()
  }
}
