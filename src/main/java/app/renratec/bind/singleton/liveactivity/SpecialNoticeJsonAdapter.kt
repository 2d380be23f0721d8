/*
 * Reads and writes SpecialNotice as a JSON object with keys "title" and "content", using one
 * String adapter for both. fromJson records in a bitmask which keys it saw. It then calls the
 * primary constructor if both keys were present. Otherwise it calls Kotlin's default-argument
 * constructor, which is found once by reflection and cached, so absent keys become empty strings.
 * toJson always writes both keys in a fixed order.
 */
package app.renratec.bind.singleton.liveactivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class SpecialNoticeJsonAdapter(moshi: Moshi) : JsonAdapter<SpecialNotice>() {
  /**
   * The index order here sets what selectName returns: 0 for title, 1 for content.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "content")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  /**
   * Cached across calls and volatile, so a constructor found on one thread is seen by others; a
   * race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<SpecialNotice>? = null

  override fun fromJson(reader: JsonReader): SpecialNotice {
    var title: String? = null
    var content: String? = null
    // All bits start set and each key read clears its own bit, so a bit still set later means that
    // parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          // Bit 0 belongs to title; a JSON null throws above instead of falling back to the empty
          // default.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Clearing both low bits gives 0xfffffffc. With only title read, the mask stays 0xfffffffe,
    // bit 1 is still set, and content becomes empty.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters were set, call the primary constructor directly
      return SpecialNotice(
          title = title as String,
          content = content as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = this.constructorRef ?:
          SpecialNotice::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
          }
      // The trailing null fills the marker parameter, and the mask tells the constructor which
      // arguments to replace with defaults.
      return constructor.newInstance(
          title,
          content,
          mask0,
          null
      )
    }
  }

  /**
   * Unknown keys skipped during reading are not kept, so a read-then-write round trip drops them.
   */
  override fun toJson(writer: JsonWriter, value_: SpecialNotice?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("SpecialNotice").append(')')
  }
}
