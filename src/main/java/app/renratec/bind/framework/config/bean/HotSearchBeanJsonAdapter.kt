/*
 * Reads and writes HotSearchBean as a JSON object of six string keys, none of which may be JSON
 * null. fromJson records in a bitmask which keys it saw. When all six are present it calls the
 * primary constructor directly; otherwise it uses reflection to call the constructor that accepts
 * the mask and fills the unseen parameters with their declared defaults. toJson writes all six
 * fields in a fixed order.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class HotSearchBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HotSearchBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("name", "url", "imageUrl",
      "videoUrl", "title", "tag")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Caches the mask-taking constructor after the first lookup; it is volatile so other threads see
   * the cached value, and a race only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<HotSearchBean>? = null

  override fun fromJson(reader: JsonReader): HotSearchBean {
    var name: String? = null
    var url: String? = null
    var imageUrl: String? = null
    var videoUrl: String? = null
    var title: String? = null
    var tag: String? = null
    // Each set bit marks a parameter left at its default value.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null is rejected even though a default exists; only an absent key falls back to
          // the default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          url = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("url", "url", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          imageUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imageUrl",
              "imageUrl", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          videoUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoUrl",
              "videoUrl", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffc0 has the low six bits clear, meaning every key was read, so the casts below never
    // see null.
    if (mask0 == 0xffffffc0.toInt()) {
      return HotSearchBean(
          name = name as String,
          url = url as String,
          imageUrl = imageUrl as String,
          videoUrl = videoUrl as String,
          title = title as String,
          tag = tag as String
      )
    } else {
      // For example, input with only name and tag gives a mask of 0xffffffde, so url, imageUrl,
      // videoUrl and title take the default empty string.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<HotSearchBean> =
          this.constructorRef ?:
          HotSearchBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // The trailing null fills the marker parameter, and the mask tells the constructor which
      // arguments to replace with defaults.
      return localConstructor.newInstance(
          name,
          url,
          imageUrl,
          videoUrl,
          title,
          tag,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: HotSearchBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("imageUrl")
    stringAdapter.toJson(writer, value.imageUrl)
    writer.name("videoUrl")
    stringAdapter.toJson(writer, value.videoUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("HotSearchBean").append(')') }
}
