/*
 * Converts FootMarkArrivePoint to and from a JSON object with six keys. One string adapter serves
 * the three text fields, and tag is read as a nullable Boolean. fromJson fills locals and clears
 * one mask bit for each defaulted key it sees, then builds the result either directly or through a
 * lazily cached defaults constructor. toJson writes all six keys in declaration order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FootMarkArrivePointJsonAdapter(
  moshi: Moshi
) : JsonAdapter<FootMarkArrivePoint>() {
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude",
      "locationName", "tag", "index", "leaveIndex")

  /**
   * Nullable, so a JSON null for longitude, latitude or locationName is kept rather than rejected.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "longitude")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "tag")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "index")

  @Volatile
  private var constructorRef: Constructor<FootMarkArrivePoint>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FootMarkArrivePoint").append(')') }

  override fun fromJson(reader: JsonReader): FootMarkArrivePoint {
    var longitude: String? = null
    var latitude: String? = null
    var locationName: String? = null
    var tag: Boolean? = null
    // Zero is only a placeholder; if the key is absent, its mask bit stays set and the constructor
    // applies its own default.
    var index: Int = 0
    var leaveIndex: Int = 0
    // Each cleared bit marks a defaulted parameter that was present in the JSON
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null still clears the bit, so null replaces the default "0".
          longitude = stringAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          latitude = stringAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          locationName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          tag = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 8.inv()
        }
        4 -> {
          // index
          index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
              reader)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          // leaveIndex
          leaveIndex = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("leaveIndex",
              "leaveIndex", reader)
          mask0 = mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Clearing all six bits, values 1 through 0x20, from -1 gives -64, which means every key was
    // present.
    if (mask0 == -64) {
      // Every defaulted parameter was read, so the primary constructor is enough
      return FootMarkArrivePoint(
          longitude = longitude,
          latitude = latitude,
          locationName = locationName,
          tag = tag,
          index = index,
          leaveIndex = leaveIndex
      )
    } else {
      // Use the synthetic defaults constructor so missing values get their defaults
      val localConstructor: Constructor<FootMarkArrivePoint> = this.constructorRef
          ?: FootMarkArrivePoint::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, String::class.java, Boolean::class.javaObjectType,
              Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // The constructor takes the six properties plus an Int mask and a marker. For example, JSON
      // with only longitude and latitude leaves the mask at -4, so locationName becomes "", tag
      // becomes false and both indexes become 0.
      return localConstructor.newInstance(
          longitude,
          latitude,
          locationName,
          tag,
          index,
          leaveIndex,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: FootMarkArrivePoint?) {
    // Only a null object throws; null field values go to the nullable adapters instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    stringAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    stringAdapter.toJson(writer, value_.latitude)
    writer.name("locationName")
    stringAdapter.toJson(writer, value_.locationName)
    writer.name("tag")
    booleanAdapter.toJson(writer, value_.tag)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("leaveIndex")
    intAdapter.toJson(writer, value_.leaveIndex)
    writer.endObject()
  }
}
