/*
 * Converts VoiceContent to and from JSON, using separate adapters for the non-null url, the Int
 * second, the nullable localUri and the Long expiredTs. fromJson tracks only the two defaulted
 * fields, url and localUri, in a bit mask. second and expiredTs must be present on either path.
 * Depending on the mask, it calls the constructor directly or calls the reflected default-argument
 * constructor, which it caches.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VoiceContentJsonAdapter(moshi: Moshi) : JsonAdapter<VoiceContent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "second", "localUri",
      "expiredTs")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "second")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "localUri")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "expiredTs")

  @Volatile
  private var cachedConstructor: Constructor<VoiceContent>? = null

  override fun fromJson(reader: JsonReader): VoiceContent {
    var url: String? = null
    var second: Int? = null
    var localUri: String? = null
    var expiredTs: Long? = null
    // Reading url clears bit 0 and reading localUri clears bit 2. Bits 1 and 3 belong to second
    // and expiredTs, which have no defaults, so nothing ever clears them.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // url may be absent but not JSON null. A null fails here, while a missing key later
          // falls back to the empty-string default.
          url = stringAdapter.fromJson(reader)
          if (url == null) {
            throw Util.unexpectedNull("url", "url", reader)
          }
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          // Reading second leaves the mask unchanged, so its presence is checked only after the
          // object ends.
          second = intAdapter.fromJson(reader)
          if (second == null) {
            throw Util.unexpectedNull("second", "second", reader)
          }
        }
        2 -> {
          localUri = nullableStringAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          expiredTs = longAdapter.fromJson(reader)
          if (expiredTs == null) {
            throw Util.unexpectedNull("expiredTs", "expiredTs", reader)
          }
        }
      }
    }
    reader.endObject()
    // 0xfffffffa means bits 0 and 2 are cleared, so both url and localUri were read. url!! cannot
    // fail because bit 0 is cleared only after the null check.
    if (mask == 0xfffffffa.toInt()) {
      // All parameters present - invoke the constructor
      return VoiceContent(
        url = url!!,
        second = second ?: throw Util.missingProperty("second", "second", reader),
        localUri = localUri,
        expiredTs = expiredTs ?: throw Util.missingProperty("expiredTs", "expiredTs", reader)
      )
    } else {
      val localConstructor: Constructor<VoiceContent> = this.cachedConstructor ?:
          VoiceContent::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, String::class.java, Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it
        }
      // If url was absent, bit 0 is still set, so the null passed for it is replaced by the
      // empty-string default. A missing second or expiredTs throws before the constructor runs.
      return localConstructor.newInstance(
        url,
        second ?: throw Util.missingProperty("second", "second", reader),
        localUri,
        expiredTs ?: throw Util.missingProperty("expiredTs", "expiredTs", reader),
        mask,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VoiceContent?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("url")
    stringAdapter.toJson(writer, value.url)
    writer.name("second")
    intAdapter.toJson(writer, value.second)
    writer.name("localUri")
    nullableStringAdapter.toJson(writer, value.localUri)
    writer.name("expiredTs")
    longAdapter.toJson(writer, value.expiredTs)
    writer.endObject()
  }

  /**
   * 34 is the exact length of the result: 21 characters of prefix, 12 for the class name and 1 for
   * the closing parenthesis.
   */
  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("VoiceContent").append(')')
    }
}
