/*
 * Reads and writes LocationInfoBean as a flat JSON object with 18 keys. The options list gives
 * each key an index. fromJson uses that index to pick one of six shared adapters and clears the
 * matching bit in a mask. The mask then decides between the plain constructor and a reflective one
 * that applies the Kotlin defaults for keys that never appeared. toJson writes all 18 keys in a
 * fixed order; unknown keys are skipped, and a key seen twice keeps its last value.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/** Generated JSON adapter for [LocationInfoBean]. */
internal class LocationInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LocationInfoBean>() {
  /**
   * The position in this list is both the index selectName returns and the mask bit for that
   * field, so longitude is 0 and bit 0, and isInstalledHighDangerMockApp is 17 and bit 17; this
   * order must match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "time",
      "accuracy", "speed", "provider", "isForeign", "locationType", "conScenario", "buildingId",
      "floor", "locationMode", "gpsAccuracyStatus", "street", "locationSource", "errorCode",
      "errorMsg", "isInstalledHighDangerMockApp")

  /**
   * Boxed types are requested so that a JSON null becomes a null property instead of an error;
   * this one adapter serves both longitude and latitude.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter<Double?>(Double::class.javaObjectType,
      emptySet(), "longitude")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "time")

  /**
   * Shared by accuracy and speed.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType,
      emptySet(), "accuracy")

  /**
   * Shared by provider, buildingId, floor, street, locationSource and errorMsg.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "provider")

  /**
   * Shared by isForeign and isInstalledHighDangerMockApp.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter<Boolean?>(Boolean::class.javaObjectType,
      emptySet(), "isForeign")

  /**
   * Shared by locationType, conScenario, locationMode, gpsAccuracyStatus and errorCode.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "locationType")

  /**
   * Holds the reflective constructor, cached after the first object with a missing key; it is
   * volatile so other threads see the stored reference.
   */
  @Volatile
  private var constructorRef: Constructor<LocationInfoBean>? = null

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LocationInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): LocationInfoBean {
    // The low 18 bits start set and each branch clears its own bit, so a cleared bit means the key
    // was present, even when its value was null.
    var constructorMask = -1
    // Every local starts null; for a key that never appears, the value passed is ignored and the
    // class default is used instead.
    var longitude: Double? = null
    var latitude: Double? = null
    var time: Long? = null
    var accuracy: Float? = null
    var speed: Float? = null
    var provider: String? = null
    var isForeign: Boolean? = null
    var locationType: Int? = null
    var conScenario: Int? = null
    var buildingId: String? = null
    var floor: String? = null
    var locationMode: Int? = null
    var gpsAccuracyStatus: Int? = null
    var street: String? = null
    var locationSource: String? = null
    var errorCode: Int? = null
    var errorMsg: String? = null
    var isInstalledHighDangerMockApp: Boolean? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          longitude = doubleAdapter.fromJson(reader)
          // 0xfffffffe is every bit except bit 0; each later branch clears the next single bit, up
          // to 0xfffdffff for bit 17.
          constructorMask = constructorMask and 0xfffffffe.toInt()
        }
        1 -> {
          latitude = doubleAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffffd.toInt()
        }
        2 -> {
          time = longAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffffb.toInt()
        }
        3 -> {
          accuracy = floatAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffff7.toInt()
        }
        4 -> {
          speed = floatAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffffef.toInt()
        }
        5 -> {
          provider = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffffdf.toInt()
        }
        6 -> {
          isForeign = booleanAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffffbf.toInt()
        }
        7 -> {
          locationType = nullableIntAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffff7f.toInt()
        }
        8 -> {
          conScenario = nullableIntAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffeff.toInt()
        }
        9 -> {
          buildingId = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffdff.toInt()
        }
        10 -> {
          floor = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffffbff.toInt()
        }
        11 -> {
          locationMode = nullableIntAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffff7ff.toInt()
        }
        12 -> {
          gpsAccuracyStatus = nullableIntAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffefff.toInt()
        }
        13 -> {
          street = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffdfff.toInt()
        }
        14 -> {
          locationSource = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffffbfff.toInt()
        }
        15 -> {
          errorCode = nullableIntAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xffff7fff.toInt()
        }
        16 -> {
          errorMsg = nullableStringAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffeffff.toInt()
        }
        17 -> {
          isInstalledHighDangerMockApp = booleanAdapter.fromJson(reader)
          constructorMask = constructorMask and 0xfffdffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping the value as well leaves the reader at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // Bits 0 to 17 are all clear, giving 0xfffc0000, only when all 18 keys appeared; in that case
    // an explicit null is passed through as null and is not replaced by a default.
    @Suppress("DEPRECATION")
    return if (constructorMask == 0xfffc0000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      LocationInfoBean(
          longitude = longitude,
          latitude = latitude,
          time = time,
          accuracy = accuracy,
          speed = speed,
          provider = provider,
          isForeign = isForeign,
          locationType = locationType,
          conScenario = conScenario,
          buildingId = buildingId,
          floor = floor,
          locationMode = locationMode,
          gpsAccuracyStatus = gpsAccuracyStatus,
          street = street,
          locationSource = locationSource,
          errorCode = errorCode,
          errorMsg = errorMsg,
          isInstalledHighDangerMockApp = isInstalledHighDangerMockApp
      )
    } else {
      // Example: JSON with only longitude and latitude leaves the mask at 0xfffffffc, so this path
      // runs. The constructor then sets time to 0, isForeign to false and errorMsg to an empty
      // string, and every other absent field to null.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LocationInfoBean>
      val lookup = constructorRef
      if (lookup == null) {
        // The 18 parameter types must follow the constructor's property order, then the Int mask
        // and the default-constructor marker; reordering or adding properties in LocationInfoBean
        // changes this signature.
        localConstructor = LocationInfoBean::class.java.getDeclaredConstructor(
                java.lang.Double::class.java,
                java.lang.Double::class.java,
                java.lang.Long::class.java,
                java.lang.Float::class.java,
                java.lang.Float::class.java,
                String::class.java,
                java.lang.Boolean::class.java,
                Integer::class.java,
                Integer::class.java,
                String::class.java,
                String::class.java,
                Integer::class.java,
                Integer::class.java,
                String::class.java,
                String::class.java,
                Integer::class.java,
                String::class.java,
                java.lang.Boolean::class.java,
                Integer.TYPE,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      } else localConstructor = lookup
      // The mask tells the constructor which arguments to replace with defaults, and null is
      // passed for the marker argument.
      localConstructor.newInstance(
          longitude,
          latitude,
          time,
          accuracy,
          speed,
          provider,
          isForeign,
          locationType,
          conScenario,
          buildingId,
          floor,
          locationMode,
          gpsAccuracyStatus,
          street,
          locationSource,
          errorCode,
          errorMsg,
          isInstalledHighDangerMockApp,
          constructorMask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationInfoBean?) {
    if (value == null) {
      throw java.lang.NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written in the same order as the options list, each through the adapter that
    // reads it, so null properties reach the writer as null values.
    writer.beginObject()
    writer.name("longitude")
    doubleAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    doubleAdapter.toJson(writer, value.latitude)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("accuracy")
    floatAdapter.toJson(writer, value.accuracy)
    writer.name("speed")
    floatAdapter.toJson(writer, value.speed)
    writer.name("provider")
    nullableStringAdapter.toJson(writer, value.provider)
    writer.name("isForeign")
    booleanAdapter.toJson(writer, value.isForeign)
    writer.name("locationType")
    nullableIntAdapter.toJson(writer, value.locationType)
    writer.name("conScenario")
    nullableIntAdapter.toJson(writer, value.conScenario)
    writer.name("buildingId")
    nullableStringAdapter.toJson(writer, value.buildingId)
    writer.name("floor")
    nullableStringAdapter.toJson(writer, value.floor)
    writer.name("locationMode")
    nullableIntAdapter.toJson(writer, value.locationMode)
    writer.name("gpsAccuracyStatus")
    nullableIntAdapter.toJson(writer, value.gpsAccuracyStatus)
    writer.name("street")
    nullableStringAdapter.toJson(writer, value.street)
    writer.name("locationSource")
    nullableStringAdapter.toJson(writer, value.locationSource)
    writer.name("errorCode")
    nullableIntAdapter.toJson(writer, value.errorCode)
    writer.name("errorMsg")
    nullableStringAdapter.toJson(writer, value.errorMsg)
    writer.name("isInstalledHighDangerMockApp")
    booleanAdapter.toJson(writer, value.isInstalledHighDangerMockApp)
    writer.endObject()
  }
}
