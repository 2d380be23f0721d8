/*
 * Converts SafeGuardLoverMsgBean to and from JSON with a single LiveActivityClickType key.
 * fromJson records in a bit mask whether the key was read, then picks the plain constructor when
 * it was, or the Kotlin defaults constructor when it was not, so the declared default applies.
 * toJson always writes the key.
 */
package app.renratec.bind.module.safe_guard.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SafeGuardLoverMsgBeanJsonAdapter constructor(
  moshi: Moshi,
) : JsonAdapter<SafeGuardLoverMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("LiveActivityClickType")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "LiveActivityClickType")

  /**
   * Cached after the first lookup; if two threads race, both find the same constructor and either
   * store is valid.
   */
  @Volatile
  private var constructorRef: Constructor<SafeGuardLoverMsgBean>? = null

  override fun fromJson(reader: JsonReader): SafeGuardLoverMsgBean {
    reader.beginObject()
    // All bits start set; bit 0 is cleared once LiveActivityClickType is read, and a set bit later
    // tells the defaults constructor to use the default.
    var null_mask = -1
    var liveActivityClickType: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          liveActivityClickType = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("LiveActivityClickType", "LiveActivityClickType", reader)
          null_mask = null_mask and -2
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // -2 means bit 0 was cleared, so the value exists; with the key absent the mask stays -1 and
    // the else branch runs.
    return if (null_mask == -2) {
      // All parameters have defaults; call the constructor directly.
      SafeGuardLoverMsgBean(
          LiveActivityClickType = liveActivityClickType as String,
          )
    } else {
      // Reflectively invoke the synthetic defaults-enabled constructor; the lookup is cached.
      val localConstructorRef = this.constructorRef
      val localConstructor: Constructor<SafeGuardLoverMsgBean>
      if (localConstructorRef == null) {
        localConstructor = SafeGuardLoverMsgBean::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else {
        localConstructor = localConstructorRef
      }
      // With the key absent, the null value is ignored because mask bit 0 is set, and the bean
      // gets the empty default.
      localConstructor.newInstance(liveActivityClickType, null_mask, null)
    }
  }

  override fun toJson(writer: JsonWriter,
                      value: SafeGuardLoverMsgBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("LiveActivityClickType")
    stringAdapter.toJson(writer, value.LiveActivityClickType)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("SafeGuardLoverMsgBean")
        .append(')') }
}
