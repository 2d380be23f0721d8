/*
 * Reads and writes LocationCommandContinuousLocationBean as a JSON object with interval, mode,
 * source and result. Only interval has a Kotlin default, so only it gets a mask bit. Mode, source
 * and result must appear with non-null values, or fromJson throws missingProperty or
 * unexpectedNull. When interval is present the public constructor runs; when it is absent, a
 * cached synthetic constructor receives the mask and substitutes 30. toJson writes all four
 * fields, reading mode and source through the parent type.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationCommandContinuousLocationBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationCommandContinuousLocationBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "mode", "source",
      "result")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "interval")

  /**
   * Mode uses the boxed Int adapter because the inherited property is Int?, while the other three
   * adapters handle non-null values.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "mode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "source")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "result")

  /**
   * Cached reflective lookup of the synthetic default-argument constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LocationCommandContinuousLocationBean>? = null

  override fun fromJson(reader: JsonReader): LocationCommandContinuousLocationBean {
    // The placeholder 0L is passed to the synthetic constructor when interval is absent; the
    // still-set mask bit makes that constructor use 30 instead.
    var interval0: Long? = 0L
    reader.beginObject()
    var mask0 = -1
    var mode0: Int? = null
    var source0: String? = null
    var result0: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          interval0 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
              "interval", reader)
          mask0 = mask0 and 1.inv()
        }
        // mode is read as nullable and is not masked; the bean requires it, so a null or absent
        // mode fails below with missingProperty.
        1 -> mode0 = intAdapter.fromJson(reader)
        // A null for source or result is rejected at once, while a missing name is only reported
        // after the object ends.
        2 -> {
          source0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
        }
        3 -> {
          result0 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result",
              reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: an object with mode, source and result but no interval leaves mask0 at -1, so the
    // else branch yields interval 30. Adding interval 5 clears bit 0, giving -2 and the direct
    // constructor call.
    return if (mask0 == -2) {
      LocationCommandContinuousLocationBean(
        interval = interval0!!,
        mode = mode0 ?: throw Util.missingProperty("mode", "mode", reader),
        source = source0 ?: throw Util.missingProperty("source", "source", reader),
        result = result0 ?: throw Util.missingProperty("result", "result", reader)
      )
    } else {
      // Parameter types must match the synthetic constructor: mode is a primitive int, the
      // trailing Int is the mask, then the marker.
      val localConstructor = constructorRef ?:
          LocationCommandContinuousLocationBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          constructorRef = it }
      localConstructor.newInstance(
          interval0,
          mode0 ?: throw Util.missingProperty("mode", "mode", reader),
          source0 ?: throw Util.missingProperty("source", "source", reader),
          result0 ?: throw Util.missingProperty("result", "result", reader),
          mask0,
          null)
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationCommandContinuousLocationBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    longAdapter.toJson(writer, value.interval)
    writer.name("mode")
    intAdapter.toJson(writer, value.mode)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("result")
    booleanAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * Capacity 59 is 21 for the prefix, 37 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(59) {
      append("GeneratedJsonAdapter(").append("LocationCommandContinuousLocationBean").append(')')
      }
}
