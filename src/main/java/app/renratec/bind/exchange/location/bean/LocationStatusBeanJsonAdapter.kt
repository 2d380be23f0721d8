/*
 * Converts LocationStatusBean to and from a JSON object with eight keys, using one adapter per
 * value type, with the three step counters sharing intAdapter. fromJson fills locals and tracks
 * the keys it saw in a bitmask. It then calls the constructor directly when all eight keys
 * appeared, or otherwise calls the Kotlin defaults constructor through a cached reflective
 * Constructor. toJson always writes all eight keys in the same order as options.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public class LocationStatusBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationStatusBean>() {
  /**
   * This order sets the indexes 0 to 7 used by the when in fromJson and the mask bit each key
   * clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("systemStepCount", "accumulationStepDetector",
      "lastReportStepCount", "lastLocationResult", "isContinuousLocation", "satelliteInfo",
      "isNightStationaryMode", "lastLocationReportTime")

  private val intAdapter: JsonAdapter<Int> = moshi.f(Int::class.java, emptySet(),
      "systemStepCount")

  private val locationInfoBeanAdapter: JsonAdapter<LocationInfoBean> =
      moshi.f(LocationInfoBean::class.java, emptySet(), "lastLocationResult")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.f(Boolean::class.java, emptySet(),
      "isContinuousLocation")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.f(String::class.java, emptySet(),
      "satelliteInfo")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.f(Boolean::class.javaObjectType, emptySet(),
      "isNightStationaryMode")

  private val longAdapter: JsonAdapter<Long> = moshi.f(Long::class.java, emptySet(),
      "lastLocationReportTime")

  /**
   * Volatile, so a constructor stored by one thread is seen by others; concurrent first calls may
   * each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<LocationStatusBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"LocationStatusBean"})"

  override fun fromJson(reader: JsonReader): LocationStatusBean {
    // Primitive slots start at zero or false instead of null because newInstance cannot unbox null
    // into primitive constructor parameters; when a key is absent, its mask bit makes the
    // constructor ignore this value.
    var systemStepCount: Int? = 0
    var accumulationStepDetector: Int? = 0
    var lastReportStepCount: Int? = 0
    var lastLocationResult: LocationInfoBean? = null
    var isContinuousLocation: Boolean? = false
    var satelliteInfo: String? = null
    var isNightStationaryMode: Boolean? = null
    var lastLocationReportTime: Long? = 0L
    // Bit n still set means the key with option index n was not read; bits 8 and above always stay
    // set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields do not fail the
          // read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Non-null fields reject an explicit JSON null through Util.unexpectedNull instead of
          // falling back to the default.
          systemStepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("systemStepCount",
              "systemStepCount", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accumulationStepDetector = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("accumulationStepDetector", "accumulationStepDetector", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastReportStepCount = intAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lastReportStepCount", "lastReportStepCount", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Nullable fields accept JSON null and still clear their bit, so null becomes the
          // constructed value.
          lastLocationResult = locationInfoBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isContinuousLocation = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isContinuousLocation", "isContinuousLocation", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          satelliteInfo = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isNightStationaryMode = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lastLocationReportTime = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("lastLocationReportTime", "lastLocationReportTime", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means all eight low bits were cleared, so every key was present, no default is
    // needed and reflection is skipped.
    if (mask0 == 0xffffff00.toInt()) {
      return LocationStatusBean(
        systemStepCount = systemStepCount!!,
        accumulationStepDetector = accumulationStepDetector!!,
        lastReportStepCount = lastReportStepCount!!,
        lastLocationResult = lastLocationResult,
        isContinuousLocation = isContinuousLocation!!,
        satelliteInfo = satelliteInfo,
        isNightStationaryMode = isNightStationaryMode,
        lastLocationReportTime = lastLocationReportTime!!
      )
    }
    val localConstructor: Constructor<LocationStatusBean>? = this.constructorRef
    val constructorToUse: Constructor<LocationStatusBean>
    if (localConstructor == null) {
      // The parameter list is the eight field types followed by the Int mask and the marker type;
      // it must match the LocationStatusBean constructor, or getDeclaredConstructor throws
      // NoSuchMethodException.
      constructorToUse = LocationStatusBean::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          LocationInfoBean::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaObjectType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = constructorToUse
    } else {
      constructorToUse = localConstructor
    }
    // For example, JSON with only systemStepCount and satelliteInfo yields mask 0xffffffde,
    // leaving bits 1 to 4, 6 and 7 set, so those parameters take their defaults and the zero or
    // null values passed for them are ignored.
    return constructorToUse.newInstance(systemStepCount, accumulationStepDetector,
        lastReportStepCount, lastLocationResult, isContinuousLocation, satelliteInfo,
        isNightStationaryMode, lastLocationReportTime, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: LocationStatusBean?) {
    // Null is refused; all eight keys are written every time, in the same order as options.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("systemStepCount")
    intAdapter.toJson(writer, value_.systemStepCount)
    writer.name("accumulationStepDetector")
    intAdapter.toJson(writer, value_.accumulationStepDetector)
    writer.name("lastReportStepCount")
    intAdapter.toJson(writer, value_.lastReportStepCount)
    writer.name("lastLocationResult")
    locationInfoBeanAdapter.toJson(writer, value_.lastLocationResult)
    writer.name("isContinuousLocation")
    booleanAdapter.toJson(writer, value_.isContinuousLocation)
    writer.name("satelliteInfo")
    nullableStringAdapter.toJson(writer, value_.satelliteInfo)
    writer.name("isNightStationaryMode")
    nullableBooleanAdapter.toJson(writer, value_.isNightStationaryMode)
    writer.name("lastLocationReportTime")
    longAdapter.toJson(writer, value_.lastLocationReportTime)
    writer.endObject()
  }
}
