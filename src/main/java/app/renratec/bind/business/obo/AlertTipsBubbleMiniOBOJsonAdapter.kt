/*
 * Converts between JSON objects and AlertTipsBubbleMiniOBO for Moshi, mapping five string keys and
 * the Long stayStartTime. fromJson clears one bit of mask0 per key seen and uses the direct
 * constructor only when all six appeared; otherwise it calls the cached reflective defaults
 * constructor so that absent fields get their null defaults. toJson writes all six keys in the
 * same order as options.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AlertTipsBubbleMiniOBOJsonAdapter(moshi: Moshi) : JsonAdapter<AlertTipsBubbleMiniOBO>() {
  /**
   * The index of each name must match its when branch in fromJson and the bit that branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("icon", "iconType", "prefix", "content", "suffix",
      "stayStartTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "icon")

  /**
   * Uses the boxed Long type, so stayStartTime can be read and written as null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "stayStartTime")

  @Volatile
  private var constructorRef: Constructor<AlertTipsBubbleMiniOBO>? = null

  /**
   * 44 is the exact length: 21 characters of prefix, the 22-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("AlertTipsBubbleMiniOBO").append(')')
    }

  override fun fromJson(reader: JsonReader): AlertTipsBubbleMiniOBO {
    var icon: String? = null
    var iconType: String? = null
    var prefix: String? = null
    var content: String? = null
    var suffix: String? = null
    var stayStartTime: Long? = null
    var mask0 = -1
    reader.beginObject()
    // A key that appears twice keeps its last value; clearing its bit again changes nothing.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          icon = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          iconType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          prefix = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          content = stringAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          suffix = stringAdapter.fromJson(reader)
          mask0 = mask0 and 16.inv()
        }
        5 -> {
          stayStartTime = longAdapter.fromJson(reader)
          mask0 = mask0 and 32.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 is -1 with bits 0 to 5 cleared; JSON carrying only icon and content gives
    // 0xfffffff6 and so goes to the defaults constructor.
    if (mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return AlertTipsBubbleMiniOBO(
          icon,
          iconType,
          prefix,
          content,
          suffix,
          stayStartTime
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<AlertTipsBubbleMiniOBO> =
          this.constructorRef ?:
          AlertTipsBubbleMiniOBO::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Since every default in AlertTipsBubbleMiniOBO is null, both paths yield the same field
      // values; mask0 tells the constructor which arguments to default, and the final null fills
      // the marker parameter.
      return localConstructor.newInstance(
          icon,
          iconType,
          prefix,
          content,
          suffix,
          stayStartTime,
          mask0,
          null
      )
    }
  }

  /**
   * Throws on a null value; fields that are null are passed to the delegate adapters as null.
   */
  override fun toJson(writer: JsonWriter, value_: AlertTipsBubbleMiniOBO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.name("iconType")
    stringAdapter.toJson(writer, value_.iconType)
    writer.name("prefix")
    stringAdapter.toJson(writer, value_.prefix)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("suffix")
    stringAdapter.toJson(writer, value_.suffix)
    writer.name("stayStartTime")
    longAdapter.toJson(writer, value_.stayStartTime)
    writer.endObject()
  }
}
