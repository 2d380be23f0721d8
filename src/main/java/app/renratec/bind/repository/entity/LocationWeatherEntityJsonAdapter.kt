/*
 * Converts LocationWeatherEntity to and from a JSON object with five string-valued keys, all read
 * and written through one shared Moshi string adapter. fromJson records in a bit mask which keys
 * it met. It then calls the plain constructor if every key arrived, and otherwise a defaults
 * constructor found by reflection and cached in constructorRef. toJson writes the five keys in a
 * fixed order and refuses a null entity.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class LocationWeatherEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationWeatherEntity>() {
  /**
   * selectName returns the key's index in this list, which picks both the when branch and the mask
   * bit cleared in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "temperature",
      "actionType", "actionData", "actionParams")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "type")

  @Volatile
  private var constructorRef: Constructor<LocationWeatherEntity>? = null

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("LocationWeatherEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): LocationWeatherEntity {
    var type: String? = null
    var temperature: String? = null
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null
    // Bit i stays set until key i is read; for example, reading only type and temperature leaves
    // mask0 as 0xfffffffc.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          temperature = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          actionType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          actionData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          actionParams = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This is equal only when all five low bits are cleared, meaning every key appeared, even if
    // with a JSON null; a duplicate key just overwrites the earlier value.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LocationWeatherEntity(
          type = type,
          temperature = temperature,
          actionType = actionType,
          actionData = actionData,
          actionParams = actionParams
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = constructorRef ?:
          LocationWeatherEntity::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          constructorRef = it
        }
      // Set bits in mask0 make Kotlin's defaults constructor use LocationWeatherEntity's own
      // defaults for absent keys; the trailing null fills the marker parameter.
      return localConstructor.newInstance(
          type, // type: String? -> String?
          temperature, // temperature: String? -> String?
          actionType, // actionType: String? -> String?
          actionData, // actionData: String? -> String?
          actionParams, // actionParams: String? -> String?
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: LocationWeatherEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("temperature")
    stringAdapter.toJson(writer, value_.temperature)
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, value_.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, value_.actionParams)
    writer.endObject()
  }
}
