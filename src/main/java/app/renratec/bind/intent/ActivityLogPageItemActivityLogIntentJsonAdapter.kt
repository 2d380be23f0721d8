/*
 * Reads and writes ActivityLogPageItemActivityLogIntent as a JSON object with six string keys,
 * using one shared String adapter. fromJson records in a bit mask which of the defaulted keys
 * (timeStr, dateStr) were seen. It then calls either the primary constructor or the Kotlin
 * synthetic defaults constructor, which it finds by reflection and caches in constructorRef.
 * toJson writes all six keys in declaration order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ActivityLogPageItemActivityLogIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivityLogPageItemActivityLogIntent>() {
  /**
   * The position of each name here is the case number selectName returns in fromJson, so
   * reordering these strings changes which variable a key fills.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timeStr", "dateStr", "title",
      "content", "img", "smallImg")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "timeStr")

  /**
   * Filled lazily on the first pass through the defaults path; two threads may both look it up,
   * and each stores an equivalent constructor.
   */
  @Volatile
  private var constructorRef: Constructor<ActivityLogPageItemActivityLogIntent>? = null

  override fun fromJson(reader: JsonReader): ActivityLogPageItemActivityLogIntent {
    var timeStr: String? = null
    var dateStr: String? = null
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var smallImg: String? = null
    // Starts with every bit set; bit 0 stands for timeStr and bit 1 for dateStr, and a set bit
    // tells the synthetic constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A key seen twice is read twice and the later value wins; a JSON null for any key throws
      // unexpectedNull rather than falling back to a default.
      when (reader.selectName(options)) {
        0 -> {
          timeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStr", "timeStr",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          dateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateStr", "dateStr",
              reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
        }
        3 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content",
              reader)
        }
        4 -> {
          img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
        }
        5 -> {
          smallImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallImg",
              "smallImg", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Having both defaulted keys clears bits 0 and 1 of -1, giving 0xfffffffc, so the casts below
    // cannot meet null; required keys that are still missing throw missingProperty.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ActivityLogPageItemActivityLogIntent(
          timeStr = timeStr as String,
          dateStr = dateStr as String,
          title = title ?: throw Util.missingProperty("title", "title", reader),
          content = content ?: throw Util.missingProperty("content", "content", reader),
          img = img ?: throw Util.missingProperty("img", "img", reader),
          smallImg = smallImg ?: throw Util.missingProperty("smallImg", "smallImg", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ActivityLogPageItemActivityLogIntent::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Example: if only title, content, img and smallImg are given, mask0 stays -1, so the
      // constructor substitutes empty strings for timeStr and dateStr despite the nulls passed;
      // the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          timeStr,
          dateStr,
          title ?: throw Util.missingProperty("title", "title", reader),
          content ?: throw Util.missingProperty("content", "content", reader),
          img ?: throw Util.missingProperty("img", "img", reader),
          smallImg ?: throw Util.missingProperty("smallImg", "smallImg", reader),
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; callers that need nulls must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: ActivityLogPageItemActivityLogIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timeStr")
    stringAdapter.toJson(writer, value_.timeStr)
    writer.name("dateStr")
    stringAdapter.toJson(writer, value_.dateStr)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("img")
    stringAdapter.toJson(writer, value_.img)
    writer.name("smallImg")
    stringAdapter.toJson(writer, value_.smallImg)
    writer.endObject()
  }

  /**
   * Capacity 58 is the exact result length: 21 for the prefix, 36 for the class name and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(58) {
      append("GeneratedJsonAdapter(").append("ActivityLogPageItemActivityLogIntent").append(')') }
}
