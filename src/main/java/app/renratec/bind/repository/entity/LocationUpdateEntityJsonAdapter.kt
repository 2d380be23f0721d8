/*
 * Converts LocationUpdateEntity to and from JSON, delegating the nested location and weather
 * objects to Moshi's adapters for those types. fromJson clears one mask bit per key it reads. When
 * all five keys appear it calls the primary constructor; otherwise it calls a cached
 * default-argument constructor with the mask. toJson writes the five keys in declaration order.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationUpdateEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationUpdateEntity>() {
  /**
   * The index of each key here must match its case number and the bit that case clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("selfLocation", "partnerLocation",
      "partnerWeather", "dataUpdatedFlag", "receiveTime")

  private val nullableLocationInfoEntityAdapter: JsonAdapter<LocationInfoEntity?> =
      moshi.adapter(LocationInfoEntity::class.java, emptySet(), "selfLocation")

  private val nullableLocationWeatherEntityAdapter: JsonAdapter<LocationWeatherEntity?> =
      moshi.adapter(LocationWeatherEntity::class.java, emptySet(),
      "partnerWeather")

  /**
   * This primitive adapter backs the only non-null property, so a null it returns is rejected in
   * fromJson.
   */
  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "dataUpdatedFlag")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "receiveTime")

  @Volatile
  private var constructorRef: Constructor<LocationUpdateEntity>? = null

  override fun fromJson(reader: JsonReader): LocationUpdateEntity {
    var selfLocation: LocationInfoEntity? = null
    var partnerLocation: LocationInfoEntity? = null
    var partnerWeather: LocationWeatherEntity? = null
    var dataUpdatedFlag: Long = 0L
    var receiveTime: Long? = null
    // Bits 0 to 4 stand for the five keys in order; a bit left set means that key was absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          selfLocation = this.nullableLocationInfoEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          partnerLocation = this.nullableLocationInfoEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          partnerWeather = this.nullableLocationWeatherEntityAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // An explicit JSON null throws unexpectedNull, naming the key and the reader path. A
          // missing key keeps bit 3 set, so the default of 0 applies.
          dataUpdatedFlag = this.longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("dataUpdatedFlag", "dataUpdatedFlag", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          receiveTime = this.nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has exactly bits 0 to 4 cleared, so all five keys were read.
    if (mask0 == 0xffffffe0.toInt()) {
      return LocationUpdateEntity(
        selfLocation = selfLocation,
        partnerLocation = partnerLocation,
        partnerWeather = partnerWeather,
        dataUpdatedFlag = dataUpdatedFlag,
        receiveTime = receiveTime
      )
    } else {
      val localConstructor: Constructor<LocationUpdateEntity> = this.constructorRef ?:
          LocationUpdateEntity::class.java.getDeclaredConstructor(LocationInfoEntity::class.java,
          LocationInfoEntity::class.java, LocationWeatherEntity::class.java,
          Long::class.javaPrimitiveType, Long::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // For example, JSON holding only dataUpdatedFlag gives mask 0xfffffff7. Bits 0, 1, 2 and 4
      // stay set, so the two locations, the weather and receiveTime take their null defaults.
      return localConstructor.newInstance(
          selfLocation,
          partnerLocation,
          partnerWeather,
          dataUpdatedFlag,
          receiveTime,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, `value`: LocationUpdateEntity?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("selfLocation")
    this.nullableLocationInfoEntityAdapter.toJson(writer, `value`.selfLocation)
    writer.name("partnerLocation")
    this.nullableLocationInfoEntityAdapter.toJson(writer, `value`.partnerLocation)
    writer.name("partnerWeather")
    this.nullableLocationWeatherEntityAdapter.toJson(writer, `value`.partnerWeather)
    writer.name("dataUpdatedFlag")
    this.longAdapter.toJson(writer, `value`.dataUpdatedFlag)
    writer.name("receiveTime")
    this.nullableLongAdapter.toJson(writer, `value`.receiveTime)
    writer.endObject()
  }

  /**
   * The capacity 42 is the length of GeneratedJsonAdapter(LocationUpdateEntity): 21 plus 20 plus
   * 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(")
      append("LocationUpdateEntity")
      append(')')
    }
}
