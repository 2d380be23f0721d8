/*
 * Converts LocationInfoEntity to and from a JSON object whose keys match its thirteen property
 * names. fromJson looks up each key in the options table and reads its value with one of the
 * per-type adapters built in the constructor. It records which keys appeared in a bitmask. That
 * mask decides between the primary constructor and Kotlin's default-argument constructor, which is
 * looked up by reflection once and cached in constructorRef. toJson writes the properties back
 * under the same names.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationInfoEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationInfoEntity>() {
  /**
   * Key order sets the index that selectName returns, so it must match the case numbers in
   * fromJson and the bit each case clears. A new property needs a new key, a new case, a new bit
   * and an updated all-present mask.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude",
      "latitude", "gpsLocateTime", "street", "tagId", "originalStreet",
      "originalAddress", "transportation", "speed", "arriveTime", "accuracy",
      "steps", "realTimeMobilityOn")

  /**
   * One adapter per value type is shared by every property of that type, so this one also serves
   * latitude, speed and accuracy. The name argument only labels the lookup.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

  private val nullableLongAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(),
      "gpsLocateTime")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "street")

  private val nullableIntAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "steps")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "realTimeMobilityOn")

  /**
   * Looked up on the first parse that misses a key. If two threads race, each stores the same
   * constructor.
   */
  @Volatile
  private var constructorRef: Constructor<LocationInfoEntity>? = null

  override fun fromJson(reader: JsonReader): LocationInfoEntity {
    var longitude: Double? = null
    var latitude: Double? = null
    var gpsLocateTime: Long? = null
    var street: String? = null
    var tagId: Long? = null
    var originalStreet: String? = null
    var originalAddress: String? = null
    var transportation: String? = null
    var speed: Double? = null
    var arriveTime: Long? = null
    var accuracy: Double? = null
    var steps: Int? = null
    var realTimeMobilityOn: Boolean? = null
    // Starts with every bit set. Each key read clears its own bit, from bit 0 for longitude to bit
    // 12 for realTimeMobilityOn, so a set low bit marks an absent key.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well as the name leaves the reader at the next key, however
          // deeply that value nests.
          reader.skipValue()
        }
        0 -> {
          longitude = this.nullableDoubleAdapter.fromJson(reader)
          // An explicit JSON null also clears the bit, so it counts as present rather than
          // missing.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          latitude = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          gpsLocateTime = this.nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          street = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          tagId = this.nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          originalStreet = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          originalAddress = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          transportation = this.nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          speed = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          arriveTime = this.nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          accuracy = this.nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          steps = this.nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          realTimeMobilityOn = this.nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This holds only when bits 0 to 12 are all cleared, meaning every key was read.
    if (mask0 == 0xffffe000.toInt()) {
      return LocationInfoEntity(
        longitude = longitude,
        latitude = latitude,
        gpsLocateTime = gpsLocateTime,
        street = street,
        tagId = tagId,
        originalStreet = originalStreet,
        originalAddress = originalAddress,
        transportation = transportation,
        speed = speed,
        arriveTime = arriveTime,
        accuracy = accuracy,
        steps = steps,
        realTimeMobilityOn = realTimeMobilityOn
      )
    } else {
      val localConstructor: Constructor<LocationInfoEntity> = this.constructorRef ?:
          LocationInfoEntity::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          Double::class.javaObjectType, Long::class.javaObjectType, String::class.java,
          Long::class.javaObjectType, String::class.java, String::class.java,
          String::class.java, Double::class.javaObjectType, Long::class.javaObjectType,
          Double::class.javaObjectType, Int::class.javaObjectType,
          Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Kotlin applies the default for each parameter whose mask bit is set. For example, JSON
      // holding only longitude and latitude gives 0xfffffffc, so the other eleven properties take
      // their defaults. The trailing null fills the marker slot.
      return localConstructor.newInstance(
          longitude,
          latitude,
          gpsLocateTime,
          street,
          tagId,
          originalStreet,
          originalAddress,
          transportation,
          speed,
          arriveTime,
          accuracy,
          steps,
          realTimeMobilityOn,
          mask0,
          null
      )
    }
  }

  /**
   * Whether null properties reach the output depends on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, `value`: LocationInfoEntity?) {
    if (`value` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    this.nullableDoubleAdapter.toJson(writer, `value`.longitude)
    writer.name("latitude")
    this.nullableDoubleAdapter.toJson(writer, `value`.latitude)
    writer.name("gpsLocateTime")
    this.nullableLongAdapter.toJson(writer, `value`.gpsLocateTime)
    writer.name("street")
    this.nullableStringAdapter.toJson(writer, `value`.street)
    writer.name("tagId")
    this.nullableLongAdapter.toJson(writer, `value`.tagId)
    writer.name("originalStreet")
    this.nullableStringAdapter.toJson(writer, `value`.originalStreet)
    writer.name("originalAddress")
    this.nullableStringAdapter.toJson(writer, `value`.originalAddress)
    writer.name("transportation")
    this.nullableStringAdapter.toJson(writer, `value`.transportation)
    writer.name("speed")
    this.nullableDoubleAdapter.toJson(writer, `value`.speed)
    writer.name("arriveTime")
    this.nullableLongAdapter.toJson(writer, `value`.arriveTime)
    writer.name("accuracy")
    this.nullableDoubleAdapter.toJson(writer, `value`.accuracy)
    writer.name("steps")
    this.nullableIntAdapter.toJson(writer, `value`.steps)
    writer.name("realTimeMobilityOn")
    this.nullableBooleanAdapter.toJson(writer, `value`.realTimeMobilityOn)
    writer.endObject()
  }

  /**
   * The capacity 40 equals the length of GeneratedJsonAdapter(LocationInfoEntity): 21 plus 18 plus
   * 1.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(")
      append("LocationInfoEntity")
      append(')')
    }
}
