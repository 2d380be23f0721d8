/*
 * Converts SafeGuardServerMsgBean to and from JSON, mapping the maxDuration property to the key
 * keeptime. fromJson reads each known key into a local and clears that key's bit in a mask. It
 * builds the bean directly only when all four keys were present. Otherwise it passes the mask to
 * the cached Kotlin defaults constructor, so each absent key takes its declared default. toJson
 * writes all four keys.
 */
package app.renratec.bind.module.safe_guard.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeGuardServerMsgBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<SafeGuardServerMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("content", "source", "sound",
      "keeptime")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "content")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "source")

  @Volatile
  private var constructorRef: Constructor<SafeGuardServerMsgBean>? = null

  override fun fromJson(reader: JsonReader): SafeGuardServerMsgBean {
    reader.beginObject()
    // Bits 0 to 3 stand for content, source, sound and keeptime; the and-masks -2, -3, -5 and -9
    // each clear one of them.
    var null_mask = -1
    var content: String? = null
    // The ints start at 0 rather than null because the reflective call passes them to primitive
    // int parameters; when a key is absent its mask bit is set and the 0 is ignored.
    var source: Int? = 0
    var sound: String? = null
    var maxDuration: Int? = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          content = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("content", "content", reader)
          null_mask = null_mask and -2
        }
        1 -> {
          source = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          null_mask = null_mask and -3
        }
        2 -> {
          sound = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sound", "sound",
              reader)
          null_mask = null_mask and -5
        }
        3 -> {
          maxDuration = intAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("maxDuration", "keeptime", reader)
          null_mask = null_mask and -9
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 means all four low bits were cleared. If only content and keeptime arrive, the mask is
    // -1 and -2 and -9, giving -10, so source falls back to 1 and sound to "".
    return if (null_mask == -16) {
      // All parameters have defaults; call the constructor directly.
      SafeGuardServerMsgBean(
          content = content as String,
          source = source!!,
          sound = sound as String,
          maxDuration = maxDuration!!
          )
    } else {
      // Reflectively invoke the synthetic defaults-enabled constructor; the lookup is cached.
      val localConstructorRef = this.constructorRef
      val localConstructor: Constructor<SafeGuardServerMsgBean>
      if (localConstructorRef == null) {
        localConstructor = SafeGuardServerMsgBean::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else {
        localConstructor = localConstructorRef
      }
      // Arguments follow the declared parameter order, then the mask, then null for the marker
      // parameter.
      localConstructor.newInstance(content, source, sound, maxDuration, null_mask, null)
    }
  }

  override fun toJson(writer: JsonWriter,
                      value: SafeGuardServerMsgBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("source")
    intAdapter.toJson(writer, value.source)
    writer.name("sound")
    stringAdapter.toJson(writer, value.sound)
    // Written under keeptime so the output reads back through the same options.
    writer.name("keeptime")
    intAdapter.toJson(writer, value.maxDuration)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SafeGuardServerMsgBean")
        .append(')') }
}
