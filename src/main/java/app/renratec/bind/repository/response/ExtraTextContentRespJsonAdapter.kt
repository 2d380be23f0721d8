/*
 * Maps JSON objects with the keys title, num and unit to and from ExtraTextContentResp using
 * Moshi. All three are non-null strings, so one shared String adapter reads and writes every
 * value. fromJson rejects explicit nulls but lets missing keys fall back to the empty-string
 * defaults. It does this through a presence mask and a cached reflective call to the
 * default-argument constructor. toJson writes the three keys in order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtraTextContentRespJsonAdapter (

  moshi: Moshi

) : JsonAdapter<ExtraTextContentResp>() {

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ExtraTextContentResp").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("title", "num", "unit")

  /**
   * The type is declared non-null String, yet fromJson still receives null for a JSON null. Each
   * branch therefore checks for null itself.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorCache: Constructor<ExtraTextContentResp>? = null

  public override fun fromJson(reader: JsonReader): ExtraTextContentResp {
    var title: String? = null
    var num: String? = null
    var unit: String? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader)
          // A JSON null for title fails here through Util.unexpectedNull, which reports the
          // property and the reader path. Only an absent key gets the empty-string default.
          if (title == null) {
            throw Util.unexpectedNull("title", "title", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          num = stringAdapter.fromJson(reader)
          if (num == null) {
            throw Util.unexpectedNull("num", "num", reader)
          }
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          unit = stringAdapter.fromJson(reader)
          if (unit == null) {
            throw Util.unexpectedNull("unit", "unit", reader)
          }
          mask = mask and 0xfffffffb.toInt()
        }

        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Example: {"title":"A"} leaves 0xfffffffe. In that case num and unit come from their
    // empty-string defaults through the reflective constructor.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ExtraTextContentResp(
          title = title as String,
          num = num as String,
          unit = unit as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ExtraTextContentResp> = this.constructorCache ?:
          ExtraTextContentResp::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it
          }
      return localConstructor.newInstance(
          title,
          num,
          unit,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ExtraTextContentResp?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Values are non-null here, so all three names and strings are always written.
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("num")
    stringAdapter.toJson(writer, value.num)
    writer.name("unit")
    stringAdapter.toJson(writer, value.unit)
    writer.endObject()
  }
}
