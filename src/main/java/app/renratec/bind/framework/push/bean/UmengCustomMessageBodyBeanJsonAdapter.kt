/*
 * Converts UmengCustomMessageBodyBean to and from a JSON object with three string keys. fromJson
 * reads every key through one shared String adapter and tracks the keys it has seen in mask0. It
 * uses the direct constructor when all three keys arrived and the reflective default-arguments
 * constructor when any is missing. Keys it does not recognise are skipped.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UmengCustomMessageBodyBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengCustomMessageBodyBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("title", "text", "after_open")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<UmengCustomMessageBodyBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("UmengCustomMessageBodyBean").append(')')
    }

  override fun fromJson(reader: JsonReader): UmengCustomMessageBodyBean? {
    var title: String? = null
    var text: String? = null
    var afterOpen: String? = null
    // Bits 0, 1 and 2 stand for title, text and after_open, and reading a key clears its bit.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null for any of the three keys throws, because none of the properties accepts
            // null.
            title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
                reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            text = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            afterOpen = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("after_open",
                "after_open", reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff8 is -1 with bits 0 to 2 cleared, so every value was read and can be
    // passed directly.
    if (mask0 == 0xfffffff8.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return UmengCustomMessageBodyBean(
          title = title as String,
          text = text as String,
          after_open = afterOpen as String
      )
    } else {
      // Example: a body holding only title gives mask0 0xfffffffe, so text and after_open take the
      // empty default. The constructor lookup happens at most once per adapter and is then cached.
      val localConstructor: Constructor<UmengCustomMessageBodyBean> = this.constructorRef ?:
          UmengCustomMessageBodyBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          title,
          text,
          afterOpen,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * All three keys are written, even when a key holds its empty default.
   */
  override fun toJson(writer: JsonWriter, value: UmengCustomMessageBodyBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("text")
    stringAdapter.toJson(writer, value.text)
    writer.name("after_open")
    stringAdapter.toJson(writer, value.after_open)
    writer.endObject()
  }
}
