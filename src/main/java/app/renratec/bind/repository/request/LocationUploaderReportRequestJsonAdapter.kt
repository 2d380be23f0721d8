/*
 * Converts LocationUploaderReportRequest objects to and from JSON objects with thirty-nine named
 * properties, using one delegate adapter per value kind obtained from Moshi at construction.
 * fromJson collects each recognised property into a local variable and records its presence in two
 * bit masks. When every property was seen, it calls the constructor directly; otherwise it looks
 * up and caches a reflective constructor that takes the masks and fills absent properties with
 * their declared defaults. toJson writes the properties back in the same order as the options
 * table. Between calls the only state that changes is the cached constructor.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state, so one instance can serve repeated fromJson and toJson calls; only
 * constructorRef changes after construction.
 */
class LocationUploaderReportRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<LocationUploaderReportRequest>() {
  /**
   * The position of each name here is the index selectName returns, and fromJson's when branches
   * and mask bits are keyed to those positions: indices 0 to 31 map to bits of mask0, and 32 to 38
   * map to bits 0 to 6 of mask1. Inserting or reordering a name means renumbering the branches,
   * the mask bits and the fast-path check together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("timezone", "longitude",
      "latitude", "gpsLocateTime", "accuracy", "speed", "traffic", "isForeign", "stepCount",
      "extraParam", "compensatereason", "initiateRequestReason", "source", "needRegeo", "regeoSdk",
      "regeoResult", "systemRegeoResult", "realTimeMobilityOn", "provider", "filterReason",
      "errorCode", "locationResultType", "locationMode", "triggerLocationSource",
      "distanceFromLastTime", "stepFromLastTime", "direction", "altitude", "verticalAccuracy",
      "gpsStatusType", "networkLocationEnable", "gpsLocationEnable", "isWifiScanEnable",
      "backgroundRestrictedStatus", "ssid", "bssid", "motionCoreResult", "isSimulatedBySoftware",
      "isProducedByAccessory")

  /**
   * Shared by every String property, not only timezone; it is nullable, so a JSON null yields null
   * rather than an error.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "timezone")

  /**
   * javaObjectType requests the boxed Double so the adapter can produce null; the same adapter
   * serves every Double property.
   */
  private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  /**
   * Used only for gpsLocateTime.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "gpsLocateTime")

  /**
   * Serves every Int property, including flag-like ones such as isForeign and
   * networkLocationEnable.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "isForeign")

  /**
   * Serves needRegeo, isSimulatedBySoftware and isProducedByAccessory.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "needRegeo")

  @Volatile
  private var constructorRef: Constructor<LocationUploaderReportRequest>? = null

  /**
   * Capacity 51 is the exact length of the result: 21 characters of prefix, 29 of the class name
   * and the closing parenthesis.
   */
  override fun toString(): String = buildString(51) {
      append("GeneratedJsonAdapter(").append("LocationUploaderReportRequest").append(')')
  }

  /**
   * Reads one JSON object and returns a new instance per call; the reader must be positioned at
   * the object's start, since any other token makes beginObject throw.
   */
  override fun fromJson(reader: JsonReader): LocationUploaderReportRequest {
    // Each local stays null until its name is read, and null here cannot tell an absent property
    // from an explicit JSON null, which is why presence is tracked separately in the masks.
    var timezone: String? = null
    var longitude: Double? = null
    var latitude: Double? = null
    var gpsLocateTime: Long? = null
    var accuracy: Double? = null
    var speed: Double? = null
    var traffic: String? = null
    var isForeign: Int? = null
    var stepCount: Int? = null
    var extraParam: String? = null
    var compensatereason: String? = null
    var initiateRequestReason: String? = null
    var source: String? = null
    var needRegeo: Boolean? = null
    var regeoSdk: String? = null
    var regeoResult: String? = null
    var systemRegeoResult: String? = null
    var realTimeMobilityOn: Int? = null
    var provider: String? = null
    var filterReason: String? = null
    var errorCode: String? = null
    var locationResultType: String? = null
    var locationMode: String? = null
    var triggerLocationSource: String? = null
    var distanceFromLastTime: Double? = null
    var stepFromLastTime: Int? = null
    var direction: Double? = null
    var altitude: Double? = null
    var verticalAccuracy: Double? = null
    var gpsStatusType: String? = null
    var networkLocationEnable: Int? = null
    var gpsLocationEnable: Int? = null
    var isWifiScanEnable: Int? = null
    var backgroundRestrictedStatus: String? = null
    var ssid: String? = null
    var bssid: String? = null
    var motionCoreResult: String? = null
    var isSimulatedBySoftware: Boolean? = null
    var isProducedByAccessory: Boolean? = null
    // A cleared bit marks a property that was present in the JSON; set bits fall back to defaults.
    var mask0 = -1
    // mask1 only ever clears bits 0 to 6, so its upper 25 bits stay set on every path.
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the name's index in options, or -1 for an unknown name. A name repeated
      // in the input is read again, and the later value overwrites the earlier one.
      when (reader.selectName(this.options)) {
        0 -> {
          timezone = this.stringAdapter.fromJson(reader)
          // Clears bit 0 even when the value is JSON null, so an explicit null is passed to the
          // constructor instead of the property's default.
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          longitude = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          latitude = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          gpsLocateTime = this.longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          accuracy = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          speed = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          traffic = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          isForeign = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          stepCount = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          extraParam = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          compensatereason = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          initiateRequestReason = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          source = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          needRegeo = this.booleanAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          regeoSdk = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        15 -> {
          regeoResult = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 15).inv()
        }
        16 -> {
          systemRegeoResult = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 16).inv()
        }
        17 -> {
          realTimeMobilityOn = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 17).inv()
        }
        18 -> {
          provider = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 18).inv()
        }
        19 -> {
          filterReason = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 19).inv()
        }
        20 -> {
          errorCode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 20).inv()
        }
        21 -> {
          locationResultType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 21).inv()
        }
        22 -> {
          locationMode = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 22).inv()
        }
        23 -> {
          triggerLocationSource = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 23).inv()
        }
        24 -> {
          distanceFromLastTime = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 24).inv()
        }
        25 -> {
          stepFromLastTime = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 25).inv()
        }
        26 -> {
          direction = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 26).inv()
        }
        27 -> {
          altitude = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 27).inv()
        }
        28 -> {
          verticalAccuracy = this.doubleAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 28).inv()
        }
        29 -> {
          gpsStatusType = this.stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 29).inv()
        }
        30 -> {
          networkLocationEnable = this.intAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 30).inv()
        }
        31 -> {
          gpsLocationEnable = this.intAdapter.fromJson(reader)
          // 1 shl 31 is Int.MIN_VALUE, so this clears the sign bit; after all 32 properties of
          // this mask have been read, mask0 is exactly 0.
          mask0 = mask0 and (1 shl 31).inv()
        }
        32 -> {
          isWifiScanEnable = this.intAdapter.fromJson(reader)
          // Properties from index 32 onward go into mask1, restarting at bit 0.
          mask1 = mask1 and (1 shl 0).inv()
        }
        33 -> {
          backgroundRestrictedStatus = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 1).inv()
        }
        34 -> {
          ssid = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 2).inv()
        }
        35 -> {
          bssid = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 3).inv()
        }
        36 -> {
          motionCoreResult = this.stringAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 4).inv()
        }
        37 -> {
          isSimulatedBySoftware = this.booleanAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 5).inv()
        }
        38 -> {
          isProducedByAccessory = this.booleanAdapter.fromJson(reader)
          mask1 = mask1 and (1 shl 6).inv()
        }
        -1 -> {
          // Unknown names are skipped together with their whole value, nested objects included, so
          // extra fields never fail the parse.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // True only when all 39 names were read: mask0 fully cleared, and mask1 with only bits 0 to 6
    // cleared, which is 0xffffff80. Then the ordinary constructor is called without reflection.
    // Example: input with only timezone and speed leaves mask0 as -1 with bits 0 and 5 cleared and
    // mask1 as -1, so this is false and the reflective path runs.
    if (mask0 == 0 && mask1 == 0xffffff80.toInt()) {
      // Named arguments bind each local to its property, so this call does not depend on parameter
      // order, unlike the reflective call below.
      return LocationUploaderReportRequest(
          timezone = timezone,
          longitude = longitude,
          latitude = latitude,
          gpsLocateTime = gpsLocateTime,
          accuracy = accuracy,
          speed = speed,
          traffic = traffic,
          isForeign = isForeign,
          stepCount = stepCount,
          extraParam = extraParam,
          compensatereason = compensatereason,
          initiateRequestReason = initiateRequestReason,
          source = source,
          needRegeo = needRegeo,
          regeoSdk = regeoSdk,
          regeoResult = regeoResult,
          systemRegeoResult = systemRegeoResult,
          realTimeMobilityOn = realTimeMobilityOn,
          provider = provider,
          filterReason = filterReason,
          errorCode = errorCode,
          locationResultType = locationResultType,
          locationMode = locationMode,
          triggerLocationSource = triggerLocationSource,
          distanceFromLastTime = distanceFromLastTime,
          stepFromLastTime = stepFromLastTime,
          direction = direction,
          altitude = altitude,
          verticalAccuracy = verticalAccuracy,
          gpsStatusType = gpsStatusType,
          networkLocationEnable = networkLocationEnable,
          gpsLocationEnable = gpsLocationEnable,
          isWifiScanEnable = isWifiScanEnable,
          backgroundRestrictedStatus = backgroundRestrictedStatus,
          ssid = ssid,
          bssid = bssid,
          motionCoreResult = motionCoreResult,
          isSimulatedBySoftware = isSimulatedBySoftware,
          isProducedByAccessory = isProducedByAccessory,
      )
    }
    // Missing properties: use the synthetic defaults constructor with the presence masks.
    val localConstructor: Constructor<LocationUploaderReportRequest> = this.constructorRef
        ?: LocationUploaderReportRequest::class.java.getDeclaredConstructor(
            String::class.java, Double::class.javaObjectType, Double::class.javaObjectType,
            Long::class.javaObjectType, Double::class.javaObjectType, Double::class.javaObjectType,
            String::class.java, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, Int::class.javaObjectType, String::class.java, String::class.java,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Double::class.javaObjectType, Int::class.javaObjectType, Double::class.javaObjectType,
            Double::class.javaObjectType, Double::class.javaObjectType, String::class.java,
            Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            Boolean::class.javaObjectType, Boolean::class.javaObjectType,
            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
    // Argument order must match the parameter list looked up above: the 39 properties, then mask0
    // and mask1, then null for the DEFAULT_CONSTRUCTOR_MARKER slot. For each set bit, the
    // constructor ignores the passed value, here null, and uses that property's default instead.
    return localConstructor.newInstance(
        timezone,
        longitude,
        latitude,
        gpsLocateTime,
        accuracy,
        speed,
        traffic,
        isForeign,
        stepCount,
        extraParam,
        compensatereason,
        initiateRequestReason,
        source,
        needRegeo,
        regeoSdk,
        regeoResult,
        systemRegeoResult,
        realTimeMobilityOn,
        provider,
        filterReason,
        errorCode,
        locationResultType,
        locationMode,
        triggerLocationSource,
        distanceFromLastTime,
        stepFromLastTime,
        direction,
        altitude,
        verticalAccuracy,
        gpsStatusType,
        networkLocationEnable,
        gpsLocationEnable,
        isWifiScanEnable,
        backgroundRestrictedStatus,
        ssid,
        bssid,
        motionCoreResult,
        isSimulatedBySoftware,
        isProducedByAccessory,
        mask0,
        mask1,
        null
    )
  }

  /**
   * Writes all 39 names in options order, each through its type's adapter. A null property reaches
   * the writer as a null value, and whether it then appears depends on the writer's serializeNulls
   * setting. A null value argument throws unless the adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: LocationUploaderReportRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("timezone")
    this.stringAdapter.toJson(writer, value.timezone)
    writer.name("longitude")
    this.doubleAdapter.toJson(writer, value.longitude)
    writer.name("latitude")
    this.doubleAdapter.toJson(writer, value.latitude)
    writer.name("gpsLocateTime")
    this.longAdapter.toJson(writer, value.gpsLocateTime)
    writer.name("accuracy")
    this.doubleAdapter.toJson(writer, value.accuracy)
    writer.name("speed")
    this.doubleAdapter.toJson(writer, value.speed)
    writer.name("traffic")
    this.stringAdapter.toJson(writer, value.traffic)
    writer.name("isForeign")
    this.intAdapter.toJson(writer, value.isForeign)
    writer.name("stepCount")
    this.intAdapter.toJson(writer, value.stepCount)
    writer.name("extraParam")
    this.stringAdapter.toJson(writer, value.extraParam)
    writer.name("compensatereason")
    this.stringAdapter.toJson(writer, value.compensatereason)
    writer.name("initiateRequestReason")
    this.stringAdapter.toJson(writer, value.initiateRequestReason)
    writer.name("source")
    this.stringAdapter.toJson(writer, value.source)
    writer.name("needRegeo")
    this.booleanAdapter.toJson(writer, value.needRegeo)
    writer.name("regeoSdk")
    this.stringAdapter.toJson(writer, value.regeoSdk)
    writer.name("regeoResult")
    this.stringAdapter.toJson(writer, value.regeoResult)
    writer.name("systemRegeoResult")
    this.stringAdapter.toJson(writer, value.systemRegeoResult)
    writer.name("realTimeMobilityOn")
    this.intAdapter.toJson(writer, value.realTimeMobilityOn)
    writer.name("provider")
    this.stringAdapter.toJson(writer, value.provider)
    writer.name("filterReason")
    this.stringAdapter.toJson(writer, value.filterReason)
    writer.name("errorCode")
    this.stringAdapter.toJson(writer, value.errorCode)
    writer.name("locationResultType")
    this.stringAdapter.toJson(writer, value.locationResultType)
    writer.name("locationMode")
    this.stringAdapter.toJson(writer, value.locationMode)
    writer.name("triggerLocationSource")
    this.stringAdapter.toJson(writer, value.triggerLocationSource)
    writer.name("distanceFromLastTime")
    this.doubleAdapter.toJson(writer, value.distanceFromLastTime)
    writer.name("stepFromLastTime")
    this.intAdapter.toJson(writer, value.stepFromLastTime)
    writer.name("direction")
    this.doubleAdapter.toJson(writer, value.direction)
    writer.name("altitude")
    this.doubleAdapter.toJson(writer, value.altitude)
    writer.name("verticalAccuracy")
    this.doubleAdapter.toJson(writer, value.verticalAccuracy)
    writer.name("gpsStatusType")
    this.stringAdapter.toJson(writer, value.gpsStatusType)
    writer.name("networkLocationEnable")
    this.intAdapter.toJson(writer, value.networkLocationEnable)
    writer.name("gpsLocationEnable")
    this.intAdapter.toJson(writer, value.gpsLocationEnable)
    writer.name("isWifiScanEnable")
    this.intAdapter.toJson(writer, value.isWifiScanEnable)
    writer.name("backgroundRestrictedStatus")
    this.stringAdapter.toJson(writer, value.backgroundRestrictedStatus)
    writer.name("ssid")
    this.stringAdapter.toJson(writer, value.ssid)
    writer.name("bssid")
    this.stringAdapter.toJson(writer, value.bssid)
    writer.name("motionCoreResult")
    this.stringAdapter.toJson(writer, value.motionCoreResult)
    writer.name("isSimulatedBySoftware")
    this.booleanAdapter.toJson(writer, value.isSimulatedBySoftware)
    writer.name("isProducedByAccessory")
    this.booleanAdapter.toJson(writer, value.isProducedByAccessory)
    writer.endObject()
  }
}
