/*
 * Reads and writes KeepLiveFloatWindowTypeBean as a JSON object with one field, floatViewMode.
 * fromJson clears a mask bit when the field is read. If the field was present, the public
 * constructor runs; otherwise a cached synthetic constructor receives the mask and fills in the
 * Kotlin default. A repeated name overwrites the earlier value, and unknown names are skipped.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class KeepLiveFloatWindowTypeBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<KeepLiveFloatWindowTypeBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("floatViewMode")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "floatViewMode")

  /**
   * Looked up by reflection on first need; concurrent callers may each perform the lookup once.
   */
  @Volatile
  private var constructorRef: Constructor<KeepLiveFloatWindowTypeBean>? = null

  override fun fromJson(reader: JsonReader): KeepLiveFloatWindowTypeBean {
    var floatViewMode0: Int? = 0
    reader.beginObject()
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          floatViewMode0 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("floatViewMode",
              "floatViewMode", reader)
          mask0 = mask0 and 1.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2 is -1 with bit 0 cleared, meaning floatViewMode was read, so the !! below cannot fail.
    return if (mask0 == -2) {
      KeepLiveFloatWindowTypeBean(
        floatViewMode = floatViewMode0!!
      )
    } else {
      val localConstructor = constructorRef ?: KeepLiveFloatWindowTypeBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef =
          it }
      localConstructor.newInstance(
          floatViewMode0,
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: KeepLiveFloatWindowTypeBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("floatViewMode")
    intAdapter.toJson(writer, value.floatViewMode)
    writer.endObject()
  }

  /**
   * Capacity 49 equals 21 prefix characters plus 27 for the class name plus 1 for the parenthesis.
   */
  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("KeepLiveFloatWindowTypeBean").append(')') }
}
