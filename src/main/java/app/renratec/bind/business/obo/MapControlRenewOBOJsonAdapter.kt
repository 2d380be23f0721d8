/*
 * Converts between JSON objects and MapControlRenewOBO for Moshi, where every field is a non-null
 * Float or Boolean with a default. fromJson rejects an explicit JSON null for any known key
 * through Util.unexpectedNull, records each key seen in mask0, and uses the direct constructor
 * only when all five were present. Otherwise the cached reflective defaults constructor
 * substitutes the class defaults for the absent keys. toJson always writes all five values.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class MapControlRenewOBOJsonAdapter(moshi: Moshi) : JsonAdapter<MapControlRenewOBO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("defaultLevel", "enterSatelliteMap", "exitSatelliteMap",
      "maxLevel", "showAccuracyCircle")

  /**
   * Primitive float type, shared by all four Float fields.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(java.lang.Float.TYPE, emptySet(), "defaultLevel")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(java.lang.Boolean.TYPE, emptySet(),
      "showAccuracyCircle")

  @Volatile
  private var constructorRef: Constructor<MapControlRenewOBO>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("MapControlRenewOBO").append(')')
    }

  override fun fromJson(reader: JsonReader): MapControlRenewOBO {
    // These zero starting values are placeholders: a key that never appears keeps its mask bit
    // set, so the constructor uses the class default, such as 6.0f for defaultLevel, instead of
    // 0.0f.
    var defaultLevel: Float? = 0.0f
    var enterSatelliteMap: Float? = 0.0f
    var exitSatelliteMap: Float? = 0.0f
    var maxLevel: Float? = 0.0f
    var showAccuracyCircle: Boolean? = false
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
          // A JSON null here throws instead of falling back to the default, because the field type
          // is non-null.
          defaultLevel = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultLevel",
              "defaultLevel", reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          enterSatelliteMap = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enterSatelliteMap",
              "enterSatelliteMap", reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          exitSatelliteMap = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("exitSatelliteMap",
              "exitSatelliteMap", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          maxLevel = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxLevel", "maxLevel",
              reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          showAccuracyCircle = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("showAccuracyCircle",
              "showAccuracyCircle", reader)
          mask0 = mask0 and 16.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 means bits 0 to 4 are all cleared; JSON {"maxLevel": 10} leaves mask0 at
    // 0xfffffff7, so the reflective path builds an object with maxLevel 10.0 and defaults 6.0,
    // 19.0, 18.0 and false.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MapControlRenewOBO(
          defaultLevel = defaultLevel as Float,
          enterSatelliteMap = enterSatelliteMap as Float,
          exitSatelliteMap = exitSatelliteMap as Float,
          maxLevel = maxLevel as Float,
          showAccuracyCircle = showAccuracyCircle as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MapControlRenewOBO> =
          this.constructorRef ?:
          MapControlRenewOBO::class.java.getDeclaredConstructor(java.lang.Float.TYPE,
          java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Float.TYPE, java.lang.Boolean.TYPE,
          Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The constructor is looked up with primitive parameter types, so newInstance unboxes the
      // Float and Boolean values; mask0 selects which of them are replaced by defaults.
      return localConstructor.newInstance(
          defaultLevel,
          enterSatelliteMap,
          exitSatelliteMap,
          maxLevel,
          showAccuracyCircle,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MapControlRenewOBO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("defaultLevel")
    floatAdapter.toJson(writer, value_.defaultLevel)
    writer.name("enterSatelliteMap")
    floatAdapter.toJson(writer, value_.enterSatelliteMap)
    writer.name("exitSatelliteMap")
    floatAdapter.toJson(writer, value_.exitSatelliteMap)
    writer.name("maxLevel")
    floatAdapter.toJson(writer, value_.maxLevel)
    writer.name("showAccuracyCircle")
    booleanAdapter.toJson(writer, value_.showAccuracyCircle)
    writer.endObject()
  }
}
