/*
 * Converts IndexUpdateSafetyGuardBean to and from JSON objects with Moshi. fromJson matches each
 * key against a fixed name table, reads its value with a per-type delegate adapter and clears that
 * field's bit in a mask. The mask then picks between the plain constructor and a reflective
 * default-argument constructor, which is looked up once and cached. toJson writes the seven keys
 * in one fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateSafetyGuardBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateSafetyGuardBean>() {
  /**
   * Positions here must match the when branches in fromJson, from 0 for arrive to 6 for
   * distanceUnit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("arrive", "arriveTime", "tag",
      "longitude", "latitude", "distanceValue", "distanceUnit")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "arrive")

  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "arriveTime")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "tag")

  private val doubleAdapter: JsonAdapter<Double?> =
      moshi.adapter(Double::class.javaObjectType, emptySet(), "longitude")

  /**
   * Volatile so a constructor cached by one thread is seen by others; a race only repeats the
   * lookup.
   */
  @Volatile
  private var constructorRef: Constructor<IndexUpdateSafetyGuardBean>? = null

  override fun fromJson(reader: JsonReader): IndexUpdateSafetyGuardBean {
    var arrive: Boolean? = null
    var arriveTime: Long? = null
    var tag: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var distanceValue: String? = null
    var distanceUnit: String? = null
    // Starts with every bit set, and bit n is cleared once key n is read. Example: reading only
    // arrive and tag clears 0x1 and 0x4, leaving 0xFFFFFFFA.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped along with their whole value, nested content included.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null still clears the bit, so the field takes null rather than its
          // default.
          arrive = booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          arriveTime = longAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          tag = stringAdapter.fromJson(reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          longitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
        4 -> {
          latitude = doubleAdapter.fromJson(reader)
          mask0 = mask0 and (0x10.inv())
        }
        5 -> {
          distanceValue = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x20.inv())
        }
        6 -> {
          distanceUnit = stringAdapter.fromJson(reader)
          mask0 = mask0 and (0x40.inv())
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // 0xFFFFFF80 means all seven low bits are cleared, so every key was present.
    if (mask0 == (0xffffff80.toInt())) {
      return IndexUpdateSafetyGuardBean(
        arrive,
        arriveTime,
        tag,
        longitude,
        latitude,
        distanceValue,
        distanceUnit
      )
    } else {
      // Calls the Kotlin default-argument constructor with the values, the mask and a marker; each
      // parameter whose bit is still set gets its declared default.
      @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<IndexUpdateSafetyGuardBean> =
          constructorRef ?: IndexUpdateSafetyGuardBean::class.java.getDeclaredConstructor(
          Boolean::class.javaObjectType, Long::class.javaObjectType, String::class.java,
              Double::class.javaObjectType, Double::class.javaObjectType,
              String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              constructorRef = it }
      return localConstructor.newInstance(
          arrive,
          arriveTime,
          tag,
          longitude,
          latitude,
          distanceValue,
          distanceUnit, mask0, null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: IndexUpdateSafetyGuardBean?) {
    // Callers that need a JSON null must wrap this adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields still go through the delegates; the writer's serializeNulls setting decides
    // whether they appear.
    writer.beginObject()
    writer.name("arrive")
    booleanAdapter.toJson(writer, value.arrive)

    writer.name("arriveTime")
    longAdapter.toJson(writer, value.arriveTime)

    writer.name("tag")
    stringAdapter.toJson(writer, value.tag)

    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)

    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)

    writer.name("distanceValue")
    stringAdapter.toJson(writer, value.distanceValue)

    writer.name("distanceUnit")
    stringAdapter.toJson(writer, value.distanceUnit)

    writer.endObject()
  }

  public override fun toString(): String = "GeneratedJsonAdapter(" + "IndexUpdateSafetyGuardBean" +
      ")"
}
