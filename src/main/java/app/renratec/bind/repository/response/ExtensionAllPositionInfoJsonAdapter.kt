/*
 * Maps JSON objects with the keys street, updateTime, longitude and latitude to and from
 * ExtensionAllPositionInfo using Moshi. fromJson reads keys in any order, hands each value to a
 * String, Long or Double adapter taken from the Moshi instance at construction, and records which
 * keys were seen in a bitmask. If all four keys were seen it calls the constructor directly.
 * Otherwise it calls, through reflection, the constructor Kotlin adds for default arguments, and
 * caches that lookup. toJson writes the same four keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtensionAllPositionInfoJsonAdapter (

  moshi: Moshi

) : JsonAdapter<ExtensionAllPositionInfo>() {

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("ExtensionAllPositionInfo").append(')')
    }

  /**
   * The index order here is the selectName result (0 to 3) that the when branches in fromJson
   * depend on. Adding a key means adding a branch and a mask bit at the same position.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("street", "updateTime",
      "longitude", "latitude")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "street")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "updateTime")

  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  @Volatile
  private var constructorCache: Constructor<ExtensionAllPositionInfo>? = null

  public override fun fromJson(reader: JsonReader): ExtensionAllPositionInfo {
    var street: String? = null
    var updateTime: Long? = null
    var longitude: Double? = null
    var latitude: Double? = null
    // The mask starts with every bit set, and each key read clears its own bit: street is bit 0,
    // updateTime bit 1, longitude bit 2 and latitude bit 3. A bit still set tells the
    // default-argument constructor to use that parameter's default. A repeated key clears the same
    // bit again, and its last value wins.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A JSON null still clears the bit. An explicit null is therefore passed through instead
          // of the property's default.
          street = stringAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          updateTime = longAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          longitude = doubleAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          latitude = doubleAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Example: if only street and latitude appear, the mask is -1 & ~1 & ~8 = 0xfffffff6. That
    // fails this test and takes the reflective path, with the updateTime and longitude bits still
    // set.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ExtensionAllPositionInfo(
          street = street,
          updateTime = updateTime,
          longitude = longitude,
          latitude = latitude)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ExtensionAllPositionInfo> = this.constructorCache ?:
          ExtensionAllPositionInfo::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it
          }
      // The mask and the trailing null fill the Int and marker parameters named in the
      // getDeclaredConstructor call. Reordering properties means changing both argument lists.
      return localConstructor.newInstance(
          street,
          updateTime,
          longitude,
          latitude,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ExtensionAllPositionInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("street")
    stringAdapter.toJson(writer, value.street)
    writer.name("updateTime")
    longAdapter.toJson(writer, value.updateTime)
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.endObject()
  }
}
