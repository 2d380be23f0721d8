/*
 * Reads and writes LocationOptionFormatBean as a JSON object with four string keys, all handled by
 * one Moshi string adapter. fromJson records each key it finds by clearing a bit in a mask. A
 * complete object goes to the plain constructor. A partial one goes to a cached reflected
 * constructor that receives the mask and fills defaults for the missing keys. toJson writes all
 * four keys every time, in a fixed order.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationOptionFormatBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationOptionFormatBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "locationType",
      "moveMode", "source")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "interval")

  @Volatile
  private var constructor: Constructor<LocationOptionFormatBean>? = null

  public override fun fromJson(reader: JsonReader): LocationOptionFormatBean {
    var interval: String? = null
    var locationType: String? = null
    var moveMode: String? = null
    var source: String? = null
    // Bits 0 to 3 stand for the four keys in options order and stay set until that key is read.
    // Unknown keys leave the mask unchanged.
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
          // A JSON null throws here, as it does for the other keys, rather than using the default.
          interval = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
              "interval", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          locationType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationType",
              "locationType", reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          moveMode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("moveMode",
              "moveMode", reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask0 = mask0 and 0x00000008.inv()
        }
      }
    }
    reader.endObject()
    // Only the low four bits are used, so a complete read gives 0xfffffff0. An object with only
    // source gives 0xfffffff7, and the other three properties take their defaults.
    if (mask0 == 0xfffffff0.toInt()) {
      // Every property was read from the JSON
      return LocationOptionFormatBean(interval as String, locationType as String, moveMode as String, source as String)
    }
    // The parameter list is the four strings, the int mask and the marker; null is passed for the
    // marker below.
    val localConstructor: Constructor<LocationOptionFormatBean> = this.constructor ?:
        LocationOptionFormatBean::class.java.getDeclaredConstructor(String::class.java,
        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructor = it }
    return localConstructor.newInstance(
        interval,
        locationType,
        moveMode,
        source,
        mask0,
        null
    )
  }

  public override fun toJson(writer: JsonWriter, value_: LocationOptionFormatBean?) {
    // A null bean throws; wrap this adapter with nullSafe to allow null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    stringAdapter.toJson(writer, value_.interval)
    writer.name("locationType")
    stringAdapter.toJson(writer, value_.locationType)
    writer.name("moveMode")
    stringAdapter.toJson(writer, value_.moveMode)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LocationOptionFormatBean").append(')') }
}
