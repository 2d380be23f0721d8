/*
 * Converts WxAppBean to and from a JSON object with the keys userName, path and miniType using
 * Moshi. fromJson records which keys appeared in a bitmask, so absent keys take the data class
 * defaults and unknown keys are skipped. toJson writes every property back out.
 */
package app.renratec.bind.framework.wechat.req

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WxAppBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WxAppBean>() {

  private val options: JsonReader.Options =
    JsonReader.Options.of("userName", "path", "miniType")

  private val nullableStringAdapter: JsonAdapter<String> =
    moshi.adapter(String::class.java, emptySet(), "userName")

  private val intAdapter: JsonAdapter<Int> =
    moshi.adapter(Int::class.java, emptySet(), "miniType")

  @Volatile
  private var constructorRef: Constructor<WxAppBean>? = null

  override fun fromJson(reader: JsonReader): WxAppBean {
    var userName: String? = null
    var path: String? = null
    var miniType: Int? = 0

    // Bit i is cleared once property i has been read; -8 means all three were present
    var mask: Int = -1

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for any of the three keys throws instead of taking the default,
          // because the properties are non-null.
          userName = nullableStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "userName", "userName", reader)

          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          path = nullableStringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "path", "path", reader)

          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          miniType = intAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull(
              "miniType", "miniType", reader)

          mask = mask and (1 shl 2).inv()
        }
        -1 -> {
          // Keys outside the options list are skipped together with their values.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // For example, if only path appears, mask is -1 with bit 1 cleared, which is -3, so the
    // defaults constructor below is used.
    if (mask == -8) {
      return WxAppBean(userName as String, path as String, miniType!!)
    } else {
      // Kotlin's synthetic defaults constructor takes the mask and a marker after the real
      // arguments, and each set bit makes it use that property's default. The reflective lookup is
      // cached in the volatile field.
      val constructorRef = this.constructorRef
        ?: WxAppBean::class.java.getDeclaredConstructor(
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
        )
          .also {
            this.constructorRef = it
          }

      return constructorRef.newInstance(userName, path, miniType, mask, null)
    }
  }

  override fun toJson(writer: JsonWriter, value: WxAppBean?) {
    // Null beans are rejected here, so callers must wrap the adapter with nullSafe to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("userName")
    nullableStringAdapter.toJson(writer, value.userName)

    writer.name("path")
    nullableStringAdapter.toJson(writer, value.path)

    writer.name("miniType")
    intAdapter.toJson(writer, value.miniType)

    writer.endObject()
  }

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("WxAppBean").append(')')
  }
}
