/*
 * Converts EasemobImgBody to and from JSON with Moshi. Every field is nullable, so fromJson
 * accepts a JSON null for any key and never throws over one. It tracks the keys it reads in a mask
 * and builds with the primary constructor when all three were present. Otherwise it calls the
 * cached default-argument constructor.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class EasemobImgBodyJsonAdapter(moshi: Moshi) : JsonAdapter<EasemobImgBody>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "filename", "file_length")

  /**
   * This adapter is nullable despite its name, and it serves both url and filename.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "url")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "file_length")

  @Volatile
  private var constructorRef: Constructor<EasemobImgBody>? = null

  override fun fromJson(reader: JsonReader): EasemobImgBody {
    var url: String? = null
    var filename: String? = null
    var file_length: Long? = null
    // A cleared bit marks a parameter with a default value that was read from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          url = stringAdapter.fromJson(reader)
          mask = mask and 1.inv()
        }
        1 -> {
          filename = stringAdapter.fromJson(reader)
          mask = mask and 2.inv()
        }
        2 -> {
          // A missing file_length and a null one differ: a missing one takes the declared default
          // 0, while an explicit JSON null clears the bit of value 4 and yields null.
          file_length = nullableLongAdapter.fromJson(reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 means the bits of value 1, 2 and 4 were all cleared, so every key was read.
    if (mask == -8) {
      // Every parameter was present, so the primary constructor is used directly.
      return EasemobImgBody(
          url = url,
          filename = filename,
          file_length = file_length
      )
    }
    // Missing values fall back to the defaults through the synthetic constructor.
    val localConstructor: Constructor<EasemobImgBody> = this.constructorRef
        ?: EasemobImgBody::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Long::class.javaObjectType, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask lets the constructor replace each unread parameter with its default, and the
    // trailing null fills the marker argument.
    return localConstructor.newInstance(url, filename, file_length, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: EasemobImgBody?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("filename")
    stringAdapter.toJson(writer, value.filename)
    writer.name("file_length")
    nullableLongAdapter.toJson(writer, value.file_length)
    writer.endObject()
  }

  /**
   * 36 is the exact length: 21 prefix characters, 14 for the class name and one parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("EasemobImgBody").append(')') }
}
