/*
 * Reads and writes LocationOptionBean as a JSON object with five keys, passing each value to a
 * Moshi long, int or string adapter. fromJson clears one mask bit for each known key it reads. If
 * all five keys were present, it calls the plain constructor. Otherwise it calls a cached
 * reflected constructor that also takes the mask, so any property whose bit is still set keeps its
 * declared default. toJson writes all five keys every time, in a fixed order.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationOptionBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationOptionBean>() {
  /**
   * The key order here fixes the indexes 0 to 4 that selectName returns and that the when branches
   * below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "mode", "type",
      "source", "requestLocationTimeoutSec")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "mode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructor: Constructor<LocationOptionBean>? = null

  public override fun fromJson(reader: JsonReader): LocationOptionBean {
    var interval: Long = 0L
    var mode: Int = 0
    var type: String? = null
    var source: String? = null
    var requestLocationTimeoutSec: Int = 0
    // All bits start set, and a set bit n means property n was not read. If a key appears twice,
    // the later value wins and the same bit is cleared again.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null for any known key throws instead of falling back to the default.
          interval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
              "interval", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          requestLocationTimeoutSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestLocationTimeoutSec",
              "requestLocationTimeoutSec", reader)
          mask0 = mask0 and 0x00000010.inv()
        }
      }
    }
    reader.endObject()
    // With all five low bits cleared the mask is 0xffffffe0. If only interval and mode are present
    // it is 0xfffffffc, and bits 2 to 4 send type, source and requestLocationTimeoutSec to their
    // defaults.
    if (mask0 == 0xffffffe0.toInt()) {
      // Every property was read from the JSON
      return LocationOptionBean(interval, mode, type as String, source as String, requestLocationTimeoutSec)
    }
    // Looked up on the first incomplete object and reused afterwards. Its parameters are the five
    // properties, the int mask and the marker.
    val localConstructor: Constructor<LocationOptionBean> = this.constructor ?:
        LocationOptionBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Int::class.javaPrimitiveType, String::class.java, String::class.java,
        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
    // Placeholder zeros and nulls for absent properties are passed here, but their set mask bits
    // make the constructor use the defaults instead.
    return localConstructor.newInstance(
        interval,
        mode,
        type,
        source,
        requestLocationTimeoutSec,
        mask0,
        null
    )
  }

  /**
   * A null bean is rejected; callers who need null output wrap this adapter with nullSafe.
   */
  public override fun toJson(writer: JsonWriter, value_: LocationOptionBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    longAdapter.toJson(writer, value_.interval)
    writer.name("mode")
    intAdapter.toJson(writer, value_.mode)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("requestLocationTimeoutSec")
    intAdapter.toJson(writer, value_.requestLocationTimeoutSec)
    writer.endObject()
  }

  public override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LocationOptionBean").append(')') }
}
