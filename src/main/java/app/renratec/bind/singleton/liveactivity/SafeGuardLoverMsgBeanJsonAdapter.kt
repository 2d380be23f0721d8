/*
 * Moshi adapter for SafeGuardLoverMsgBean: it reads the single known key, skips any others, and
 * uses a bit mask to decide between the plain constructor and the reflective defaults constructor
 * when the key is missing.
 */
package app.renratec.bind.singleton.liveactivity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SafeGuardLoverMsgBean].
 */
class SafeGuardLoverMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SafeGuardLoverMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("liveActivityClickType")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "liveActivityClickType")

  @Volatile
  private var constructorCache: Constructor<SafeGuardLoverMsgBean>? = null

  override fun fromJson(reader: JsonReader): SafeGuardLoverMsgBean {
    var liveActivityClickType: String? = null
    // Bit 0 stays set unless liveActivityClickType is read; a set bit makes the defaults
    // constructor supply the empty default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // liveActivityClickType
          liveActivityClickType = stringAdapter.fromJson(reader)
          // Rejects an explicit JSON null because the property is non-null.
          if (liveActivityClickType == null) {
            throw Util.unexpectedNull("liveActivityClickType", "liveActivityClickType", reader)
          }
          mask0 = mask0 and (1).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Matches only when bit 0 was cleared, meaning the key was present.
    if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SafeGuardLoverMsgBean(
        liveActivityClickType as String
      )
    }
    // Reached when the key is absent; the constructor is cached after the first lookup, and the
    // trailing null fills the marker parameter.
    val localConstructor: Constructor<SafeGuardLoverMsgBean> =
        this.constructorCache ?:
            SafeGuardLoverMsgBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    return localConstructor.newInstance(
        liveActivityClickType,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: SafeGuardLoverMsgBean?) {
    // Writing a null bean needs the nullSafe wrapper, as the message says.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("liveActivityClickType")
    stringAdapter.toJson(writer, value_.liveActivityClickType)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SafeGuardLoverMsgBean").append(')')
  }
}
