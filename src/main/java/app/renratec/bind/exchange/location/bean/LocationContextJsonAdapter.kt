/*
 * Reads and writes LocationContext as a JSON object of twelve named properties, passing each value
 * to an adapter taken from the Moshi instance at construction. fromJson walks the object once: it
 * matches each key against options, keeps the decoded value in a local and clears that property's
 * bit in mask0. If every bit was cleared it calls the primary constructor. Otherwise it calls
 * LocationContext's Kotlin default-argument constructor through reflection, passing the mask so
 * that unread properties take their declared defaults. toJson always writes all twelve names in
 * one fixed order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class LocationContextJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationContext>() {
  /**
   * selectName returns the position of a matched name in this list, so this order decides which
   * when branch and which mask bit belong to each property; reordering it without the branches
   * would store values in the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("systemStepCount",
      "accumulationStepDetector", "lastReportStepCount", "lastLocationResult",
      "isContinuousLocation", "satelliteInfo", "wifiScanInfo", "cellScanInfo",
      "isNightStationaryMode", "lastLocationReportTime", "backgroundRestrictedStatus", "traffic")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "systemStepCount")

  private val locationInfoAdapter: JsonAdapter<LocationInfoBean?> =
      moshi.adapter(LocationInfoBean::class.java, emptySet(), "lastLocationResult")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isContinuousLocation")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "satelliteInfo")

  /**
   * Boolean::class.javaObjectType asks for the boxed type, so isNightStationaryMode accepts null,
   * while booleanAdapter serves the non-null isContinuousLocation.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isNightStationaryMode")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "lastLocationReportTime")

  private val backgroundRestrictedStatusAdapter: JsonAdapter<BackgroundRestrictedStatus?> =
      moshi.adapter(BackgroundRestrictedStatus::class.java, emptySet(),
      "backgroundRestrictedStatus")

  private val trafficAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "traffic")

  @Volatile
  private var constructorRef: Constructor<LocationContext>? = null

  /**
   * The capacity 37 equals the length of the built text: 21 for the prefix with its opening
   * parenthesis, 15 for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LocationContext").append(')') }

  override fun fromJson(reader: JsonReader): LocationContext {
    // Primitive-typed properties start at 0, false or 0L rather than null because the reflective
    // call passes them to int, boolean and long parameters, which cannot take null; when such a
    // property is missing, its mask bit makes the constructor ignore this placeholder.
    var systemStepCount: Int? = 0
    var accumulationStepDetector: Int? = 0
    var lastReportStepCount: Int? = 0
    var lastLocationResult: LocationInfoBean? = null
    var isContinuousLocation: Boolean? = false
    var satelliteInfo: String? = null
    var wifiScanInfo: String? = null
    var cellScanInfo: String? = null
    var isNightStationaryMode: Boolean? = null
    var lastLocationReportTime: Long? = 0L
    var backgroundRestrictedStatus: BackgroundRestrictedStatus? = null
    var traffic: String? = null
    // mask0 starts with all 32 bits set; reading the property at options index i clears bit i, so
    // any set bit among the low twelve marks a property absent from the JSON.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null property fails the whole parse, naming the
          // property and its JSON key, instead of falling back to the default.
          systemStepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "systemStepCount", "systemStepCount", reader)

          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accumulationStepDetector = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "accumulationStepDetector", "accumulationStepDetector", reader)

          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastReportStepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "lastReportStepCount", "lastReportStepCount", reader)

          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Nullable properties take a JSON null as a real value and still clear their bit, so
          // null then replaces the constructor default.
          lastLocationResult = locationInfoAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          isContinuousLocation = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "isContinuousLocation", "isContinuousLocation", reader)

          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          satelliteInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          wifiScanInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          cellScanInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isNightStationaryMode = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          lastLocationReportTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "lastLocationReportTime", "lastLocationReportTime", reader)

          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          backgroundRestrictedStatus = backgroundRestrictedStatusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          traffic = trafficAdapter.fromJson(reader) ?: throw Util.unexpectedNull("traffic",
              "traffic", reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffff000 has bits 0 through 11 clear, meaning each of the twelve keys appeared; a key
    // repeated in the input simply overwrites the earlier value.
    if (mask0 == 0xfffff000.toInt()) {
      // Every property was read, invoke the constructor directly.
      return LocationContext(
          systemStepCount = systemStepCount!!,
          accumulationStepDetector = accumulationStepDetector!!,
          lastReportStepCount = lastReportStepCount!!,
          lastLocationResult = lastLocationResult,
          isContinuousLocation = isContinuousLocation!!,
          satelliteInfo = satelliteInfo,
          wifiScanInfo = wifiScanInfo,
          cellScanInfo = cellScanInfo,
          isNightStationaryMode = isNightStationaryMode,
          lastLocationReportTime = lastLocationReportTime!!,
          backgroundRestrictedStatus = backgroundRestrictedStatus,
          traffic = traffic!!
      )
    }
    // Some properties are missing, let the synthetic constructor apply their defaults.
    val localConstructor: Constructor<LocationContext> = this.constructorRef ?:
        LocationContext::class.java.getDeclaredConstructor(Int::class.java, Int::class.java,
        Int::class.java, LocationInfoBean::class.java, Boolean::class.javaPrimitiveType,
        String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
        Long::class.javaPrimitiveType, BackgroundRestrictedStatus::class.java, String::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { this.constructorRef = it }
    // Arguments follow the parameter types looked up above, then the mask and a null marker; for
    // example, JSON holding every key except traffic leaves mask0 at 0xfffff800, so only bit 11 is
    // set and traffic gets its default while the null passed for it is ignored.
    return localConstructor.newInstance(
        systemStepCount,
        accumulationStepDetector,
        lastReportStepCount,
        lastLocationResult,
        isContinuousLocation,
        satelliteInfo,
        wifiScanInfo,
        cellScanInfo,
        isNightStationaryMode,
        lastLocationReportTime,
        backgroundRestrictedStatus,
        traffic,
        mask0,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value_: LocationContext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every name is written even when its value is null; whether a null pair reaches the output is
    // left to the writer and the value adapters.
    writer.name("systemStepCount")
    intAdapter.toJson(writer, value_.systemStepCount)
    writer.name("accumulationStepDetector")
    intAdapter.toJson(writer, value_.accumulationStepDetector)
    writer.name("lastReportStepCount")
    intAdapter.toJson(writer, value_.lastReportStepCount)
    writer.name("lastLocationResult")
    locationInfoAdapter.toJson(writer, value_.lastLocationResult)
    writer.name("isContinuousLocation")
    booleanAdapter.toJson(writer, value_.isContinuousLocation)
    writer.name("satelliteInfo")
    stringAdapter.toJson(writer, value_.satelliteInfo)
    writer.name("wifiScanInfo")
    stringAdapter.toJson(writer, value_.wifiScanInfo)
    writer.name("cellScanInfo")
    stringAdapter.toJson(writer, value_.cellScanInfo)
    writer.name("isNightStationaryMode")
    nullableBooleanAdapter.toJson(writer, value_.isNightStationaryMode)
    writer.name("lastLocationReportTime")
    longAdapter.toJson(writer, value_.lastLocationReportTime)
    writer.name("backgroundRestrictedStatus")
    backgroundRestrictedStatusAdapter.toJson(writer, value_.backgroundRestrictedStatus)
    writer.name("traffic")
    trafficAdapter.toJson(writer, value_.traffic)
    writer.endObject()
  }
}
