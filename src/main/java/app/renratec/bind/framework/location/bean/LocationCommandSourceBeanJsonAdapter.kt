/*
 * Reads and writes LocationCommandSourceBean as a JSON object with source, mode and result. Source
 * and mode have Kotlin defaults, so reading them clears mask bits 0 and 1; result has no default
 * and must be present and non-null. With both defaulted fields read, the public constructor runs.
 * Otherwise a cached synthetic constructor receives the mask and supplies the missing defaults.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationCommandSourceBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationCommandSourceBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("source", "mode", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "mode")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "result")

  @Volatile
  private var constructorRef: Constructor<LocationCommandSourceBean>? = null

  override fun fromJson(reader: JsonReader): LocationCommandSourceBean {
    var source0: String? = null
    var mode0: Int? = null
    var result0: Boolean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          source0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          // Mode accepts JSON null, and an explicit null still clears its bit, so it is kept as
          // given rather than replaced by the default.
          mode0 = intAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> result0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
            "result", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -4 is -1 with bits 0 and 1 cleared, and source0 is then non-null because its bit is cleared
    // only after a non-null read. With only source present the mask is -2, so the else branch
    // supplies mode's default.
    return if (mask0 == -4) {
      LocationCommandSourceBean(
        source = source0 as String,
        mode = mode0,
        result = result0 ?: throw Util.missingProperty("result", "result", reader)
      )
    } else {
      val localConstructor = constructorRef ?: LocationCommandSourceBean::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
      // When source is absent, source0 is still null, but its set mask bit makes the constructor
      // substitute amap.
      localConstructor.newInstance(
          source0,
          mode0,
          result0 ?: throw Util.missingProperty("result", "result", reader),
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationCommandSourceBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("mode")
    intAdapter.toJson(writer, value.mode)
    writer.name("result")
    booleanAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * Capacity 47 is 21 prefix characters, 25 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("LocationCommandSourceBean").append(')') }
}
