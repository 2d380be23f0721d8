/*
 * Converts UserLocationBean objects to and from JSON objects with Moshi, using one delegate
 * adapter per value type, each built once from the Moshi instance. fromJson matches each key by
 * its position in a fixed name table and stores the value in a local. It clears one bit in two Int
 * masks for each parameter it sees. When every key was present, the primary constructor is called
 * directly. Otherwise a reflectively found defaults constructor is called with the masks, so the
 * bean's own defaults fill the missing values. toJson writes all 47 keys in one fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Holds no per-call state apart from the cached constructor, so one instance can serve repeated
 * reads and writes. The delegate adapters are resolved from the given Moshi when the adapter is
 * created, not on each call.
 */
class UserLocationBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UserLocationBean>() {

  /**
   * Builds the fixed label "GeneratedJsonAdapter(UserLocationBean)" for debugging output. The
   * StringBuilder capacity is only a sizing hint and does not limit the text.
   */
  public override fun toString(): String {
    val adapterName = StringBuilder(38).append("GeneratedJsonAdapter(").append("UserLocationBean").append(')').
        toString()
    return adapterName
  }



  /**
   * The position of each name here is the index that selectName returns in fromJson, and that
   * index selects both the when branch and the mask bit. For example, "latitude" is index 1, bit 1
   * of mask0. "bubbleConfig" at index 35 fills the config parameter. Inserting or reordering names
   * shifts every later index, mask constant and branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "timestamp",
      "status", "notifyStatus", "globalLocate", "speed", "direction", "battery", "network_type",
      "network_name", "address", "street", "statusTime", "ipLocate", "mapLevel", "showTip", "accuracy",
      "accuracyStatus", "type", "desc", "num", "unit", "moveTool", "periodStatus", "backStatus",
      "accurateStatus", "systemStatus", "platform", "displayButton", "logStop", "deviceBrand",
      "locationFlushTs", "phoneType", "phoneDesc", "bubbleConfig", "locateTimeShow", "isCharging",
      "sleeping", "isWalking", "gpsLocatetime", "phoneIconVisiable", "batteryIconVisiable",
      "networkIconVisiable", "miniBubbleType", "move_status", "traffic")

  /**
   * The nullable adapters are built from boxed types, so a JSON null is accepted and stored as a
   * null Kotlin value with no error. The trailing string passed to moshi.adapter is only a
   * property label for Moshi's messages.
   */
  private val nullableDoubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timestamp")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "status")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "globalLocate")

  /**
   * The non-null adapters come from primitive or plain types. Each field read through them is
   * checked against null in fromJson before its mask bit is cleared.
   */
  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
      emptySet(), "speed")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "battery")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "network_type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
      "locationFlushTs")

  /**
   * A single StatusInfoConfig adapter serves the "bubbleConfig" key in both directions. Although
   * it is typed nullable, fromJson rejects a null result for that key.
   */
  private val nullableStatusInfoConfigAdapter: JsonAdapter<StatusInfoConfig?> = moshi.adapter(
      StatusInfoConfig::class.java, emptySet(), "config")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "locateTimeShow")

  @Volatile
  private var constructorRef: Constructor<UserLocationBean>? = null

  /**
   * Reads a single JSON object whose keys may come in any order. A key repeated in the object
   * overwrites the earlier value, and its mask bit is simply cleared again. Keys not in options
   * are skipped with their values, so they never affect the masks or the result.
   */
  public override fun fromJson(reader: JsonReader): UserLocationBean {
    // One bit per constructor parameter; a bit is cleared once the JSON supplies that value.
    var mask0: Int = -1
    // mask0 covers parameters 0 to 31 and mask1 covers parameters 32 to 46, using bits 0 to 14 of
    // mask1. Both start as -1, meaning that every parameter is still missing.
    var mask1: Int = -1
    reader.beginObject()
    var longitude: Double? = null
    var latitude: Double? = null
    var timestamp: Long? = null
    var status: Int? = null
    var notifyStatus: Int? = null
    var globalLocate: Boolean? = null
    // Primitive-typed parameters start at zero, false or 0L rather than null. The reflective
    // constructor's float, int, long and boolean slots cannot be given null. For a missing key,
    // the set mask bit tells the constructor to replace this placeholder with the declared
    // default.
    var speed: Float? = 0f
    var direction: Float? = 0f
    var battery: Int? = 0
    var networkType: String? = null
    var networkName: String? = null
    var address: String? = null
    var street: String? = null
    var statusTime: Long? = null
    var ipLocate: Int? = 0
    var mapLevel: Int? = 0
    var showTip: Int? = 0
    var accuracy: Int? = 0
    var accuracyStatus: Int? = 0
    var type: Int? = 0
    var desc: String? = null
    var num: String? = null
    var unit: String? = null
    var moveTool: String? = null
    var periodStatus: Int? = 0
    var backStatus: Int? = 0
    var accurateStatus: Int? = 0
    var systemStatus: Int? = 0
    var platform: String? = null
    var displayButton: Int? = 0
    var logStop: Int? = 0
    var deviceBrand: String? = null
    var locationFlushTs: Long? = 0L
    var phoneType: Int? = null
    var phoneDesc: String? = null
    var config: StatusInfoConfig? = null
    var locateTimeShow: Boolean? = false
    var isCharging : Int? = 0
    var sleeping: Boolean? = false
    var isWalking: Boolean? = false
    var gpsLocatetime: Long? = 0L
    var phoneIconVisiable: Boolean? = false
    var batteryIconVisiable: Boolean? = false
    var networkIconVisiable: Boolean? = false
    var moveStatus: String? = null
    var miniBubbleType: String? = null
    var traffic: String? = null

    // Loops until the object's closing brace. Each pass reads a name and then exactly one value,
    // so the reader stays aligned on name and value pairs.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unknown key costs one name skip and one value skip. Nested objects or arrays under
          // that key are skipped whole.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Each mask constant is the complement of one bit. For example, -2 is all ones except
          // bit 0, so and-ing it marks longitude as supplied, and -3 does the same for bit 1.
          longitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and -2
        }
        1 -> {
          latitude = nullableDoubleAdapter.fromJson(reader)
          mask0 = mask0 and -3
        }
        2 -> {
          timestamp = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and -5
        }
        3 -> {
          status = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -9
        }
        4 -> {
          notifyStatus = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and -17
        }
        5 -> {
          globalLocate = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and -33
        }
        6 -> {
          speed = floatAdapter.fromJson(reader)
          // A JSON null for a required field throws at the point of reading. The error names both
          // the Kotlin property and the JSON key, which differ for cases such as network_type and
          // move_status.
          if (speed == null) {
            throw Util.unexpectedNull("speed", "speed", reader)
          }
          mask0 = mask0 and -65
        }
        7 -> {
          direction = floatAdapter.fromJson(reader)
          if (direction == null) {
            throw Util.unexpectedNull("direction", "direction", reader)
          }
          mask0 = mask0 and  -129
        }
        8 -> {
          battery = intAdapter.fromJson(reader)
          if (battery == null) {
            throw Util.unexpectedNull("battery", "battery", reader)
          }
          mask0 = mask0 and  -257
        }
        9 -> {
          networkType = stringAdapter.fromJson(reader)
          if (networkType == null) {
            throw Util.unexpectedNull("network_type", "network_type", reader)
          }
          mask0 = mask0 and  -513
        }
        10 -> {
          networkName = stringAdapter.fromJson(reader)
          if (networkName == null) {
            throw Util.unexpectedNull("network_name", "network_name", reader)
          }
          mask0 = mask0 and  -1025
        }
        11 -> {
          address = stringAdapter.fromJson(reader)
          if (address == null) {
            throw Util.unexpectedNull("address", "address", reader)
          }
          mask0 = mask0 and  -2049
        }
        12 -> {
          street = stringAdapter.fromJson(reader)
          if (street == null) {
            throw Util.unexpectedNull("street", "street", reader)
          }
          mask0 = mask0 and  -4097
        }
        13 -> {
          // statusTime, like longitude to globalLocate and phoneType, accepts null. Such a field
          // still clears its bit, so an explicit null is kept and not swapped for the bean's
          // default.
          statusTime = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and  -8193
        }
        14 -> {
          ipLocate = intAdapter.fromJson(reader)
          if (ipLocate == null) {
            throw Util.unexpectedNull("ipLocate", "ipLocate", reader)
          }
          mask0 = mask0 and  -16385
        }
        15 -> {
          mapLevel = intAdapter.fromJson(reader)
          if (mapLevel == null) {
            throw Util.unexpectedNull("mapLevel", "mapLevel", reader)
          }
          mask0 = mask0 and -32769
        }
        16 -> {
          showTip = intAdapter.fromJson(reader)
          if (showTip == null) {
            throw Util.unexpectedNull("showTip", "showTip", reader)
          }
          mask0 = mask0 and -65537
        }
        17 -> {
          accuracy = intAdapter.fromJson(reader)
          if (accuracy == null) {
            throw Util.unexpectedNull("accuracy", "accuracy", reader)
          }
          mask0 = mask0 and -131073
        }
        18 -> {
          accuracyStatus = intAdapter.fromJson(reader)
          if (accuracyStatus == null) {
            throw Util.unexpectedNull("accuracyStatus", "accuracyStatus", reader)
          }
          mask0 = mask0 and  -262145
        }
        19 -> {
          type = intAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask0 = mask0 and -524289
        }
        20 -> {
          desc = stringAdapter.fromJson(reader)
          if (desc == null) {
            throw Util.unexpectedNull("desc", "desc", reader)
          }
          mask0 = mask0 and -1048577
        }
        21 -> {
          num = stringAdapter.fromJson(reader)
          if (num == null) {
            throw Util.unexpectedNull("num", "num", reader)
          }
          mask0 = mask0 and -2097153
        }
        22 -> {
          unit = stringAdapter.fromJson(reader)
          if (unit == null) {
            throw Util.unexpectedNull("unit", "unit", reader)
          }
          mask0 = mask0 and -4194305
        }
        23 -> {
          moveTool = stringAdapter.fromJson(reader)
          if (moveTool == null) {
            throw Util.unexpectedNull("moveTool", "moveTool", reader)
          }
          mask0 = mask0 and -8388609
        }
        24 -> {
          periodStatus = intAdapter.fromJson(reader)
          if (periodStatus == null) {
            throw Util.unexpectedNull("periodStatus", "periodStatus", reader)
          }
          mask0 = mask0 and -16777217
        }
        25 -> {
          backStatus = intAdapter.fromJson(reader)
          if (backStatus == null) {
            throw Util.unexpectedNull("backStatus", "backStatus", reader)
          }
          mask0 = mask0 and -33554433
        }
        26 -> {
          accurateStatus = intAdapter.fromJson(reader)
          if (accurateStatus == null) {
            throw Util.unexpectedNull("accurateStatus", "accurateStatus", reader)
          }
          mask0 = mask0 and -67108865
        }
        27 -> {
          systemStatus = intAdapter.fromJson(reader)
          if (systemStatus == null) {
            throw Util.unexpectedNull("systemStatus", "systemStatus", reader)
          }
          mask0 = mask0 and -134217729
        }
        28 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          }
          mask0 = mask0 and -268435457
        }
        29 -> {
          displayButton = intAdapter.fromJson(reader)
          if (displayButton == null) {
            throw Util.unexpectedNull("displayButton", "displayButton", reader)
          }
          mask0 = mask0 and -536870913
        }
        30 -> {
          logStop = intAdapter.fromJson(reader)
          if (logStop == null) {
            throw Util.unexpectedNull("logStop", "logStop", reader)
          }
          mask0 = mask0 and -1073741825
        }
        31 -> {
          deviceBrand = stringAdapter.fromJson(reader)
          if (deviceBrand == null) {
            throw Util.unexpectedNull("deviceBrand", "deviceBrand", reader)
          }
          // Index 31 is the sign bit of mask0. And-ing with 2147483647 (0x7FFFFFFF) clears only
          // that bit, which makes mask0 reach 0 once all of the first 32 keys have been read.
          mask0 = mask0 and 2147483647
        }
        32 -> {
          locationFlushTs = longAdapter.fromJson(reader)
          if (locationFlushTs == null) {
            throw Util.unexpectedNull("locationFlushTs", "locationFlushTs", reader)
          }
          // From index 32 onward the bits restart at bit 0 of mask1. For example, locationFlushTs
          // is bit 0 (-2) and phoneType is bit 1 (-3).
          mask1 = mask1 and -2

        }
        33 -> {
          phoneType = nullableIntAdapter.fromJson(reader)
          mask1 = mask1 and -3

        }
        34 -> {
          phoneDesc= stringAdapter.fromJson(reader)
          if (phoneDesc == null) {
            throw Util.unexpectedNull("phoneDesc", "phoneDesc", reader)
          }
          mask1 = mask1 and -5

        }
        35 -> {
          config = nullableStatusInfoConfigAdapter.fromJson(reader)
          if (config == null) {
            // The first argument names the property config, while the second is the JSON key
            // bubbleConfig that actually carried the null.
            throw Util.unexpectedNull("config",
                "bubbleConfig", reader)
          }
          mask1 = mask1 and -9

        }
        36 -> {
          locateTimeShow = booleanAdapter.fromJson(reader)
          if (locateTimeShow == null) {
            throw Util.unexpectedNull("locateTimeShow", "locateTimeShow", reader)
          }
          mask1 = mask1 and -17
        }
        37 -> {
          isCharging = intAdapter.fromJson(reader)
          if (isCharging == null) {
            throw Util.unexpectedNull("isCharging",
                "isCharging", reader)
          }
          mask1 = mask1 and -33

        }
        38 -> {
          sleeping = booleanAdapter.fromJson(reader)
          if (sleeping == null) {
            throw Util.unexpectedNull("sleeping", "sleeping", reader)
          }
          mask1 = mask1 and -65
        }
        39 -> {
          isWalking = booleanAdapter.fromJson(reader)
          if (isWalking == null) {
            throw Util.unexpectedNull("isWalking", "isWalking", reader)
          }
          mask1 = mask1 and -129
        }
        40 -> {
          gpsLocatetime = longAdapter.fromJson(reader)
          if (gpsLocatetime == null) {
            throw Util.unexpectedNull("gpsLocatetime",
                "gpsLocatetime", reader)
          }
          mask1 = mask1 and -257

        }
        41 -> {
          phoneIconVisiable = booleanAdapter.fromJson(reader)
          if (phoneIconVisiable == null) {
            throw Util.unexpectedNull("phoneIconVisible", "phoneIconVisiable", reader)
          }
          mask1 = mask1 and -513
        }
        42 -> {
          batteryIconVisiable = booleanAdapter.fromJson(reader)
          if (batteryIconVisiable == null) {
            throw Util.unexpectedNull("batteryIconVisible", "batteryIconVisiable", reader)
          }
          mask1 = mask1 and -1025
        }
        43 -> {
          networkIconVisiable = booleanAdapter.fromJson(reader)
          if (networkIconVisiable == null) {
            throw Util.unexpectedNull("networkIconVisible", "networkIconVisiable", reader)
          }
          mask1 = mask1 and -2049
        }
        44 -> {
          miniBubbleType = stringAdapter.fromJson(reader)
          if (miniBubbleType == null) {
            throw Util.unexpectedNull("miniBubbleType", "miniBubbleType",
                reader)
          }
          mask1 = mask1 and -4097

        }
        45 -> {
          moveStatus = stringAdapter.fromJson(reader)
          if (moveStatus == null) {
            throw Util.unexpectedNull("moveStatus",
                "move_status", reader)
          }
          mask1 = mask1 and -8193
        }
        46 -> {
          traffic = stringAdapter.fromJson(reader)
          if (traffic == null) {
            throw Util.unexpectedNull("traffic", "traffic",
                reader)
          }
          // traffic, at index 46, is bit 14 of mask1. It is the highest bit this method clears.
          mask1 = mask1 and -16385
        }
        else -> {
        }
      }
    }
    reader.endObject()
    // This path runs only when all 47 keys were read. mask0 is then 0, and mask1 has bits 0 to 14
    // cleared, leaving 0xFFFF8000, which is -32768. For example, an object lacking only "traffic"
    // leaves mask1 at -16384 and goes to the reflective path.
    if (mask0 == 0 && mask1 == -32768) {
      // The casts to non-null types succeed here because every required local was either checked
      // against null on reading or started as a non-null placeholder.
      return UserLocationBean(longitude, latitude, timestamp, status, notifyStatus,
          globalLocate, speed as Float, direction as Float, battery as Int, networkType as String,
          networkName as String, address as String, street as String, statusTime, ipLocate as Int,
          mapLevel as Int, showTip as Int, accuracy as Int, accuracyStatus as Int, type as Int,
          desc as String, num as String, unit as String, moveTool as String, periodStatus as Int, backStatus as Int,
          accurateStatus as Int, systemStatus as Int, platform as String, displayButton as Int,
          logStop as Int, deviceBrand as String, locationFlushTs as Long, phoneType, phoneDesc as String,
          config as StatusInfoConfig, locateTimeShow as Boolean,isCharging as Int,sleeping as Boolean,isWalking as Boolean,
          gpsLocatetime as Long,phoneIconVisiable as Boolean,batteryIconVisiable as Boolean,networkIconVisiable as Boolean,
          miniBubbleType as String, moveStatus as String,traffic as String
      )
    }
    // Copies the volatile field into a local, so the null check and the later newInstance use the
    // same reference.
    var localConstructor = this.constructorRef
    if (localConstructor == null) {
      // The parameter list must match the bean constructor's parameters in order and type,
      // followed by the two Int masks and Moshi's marker class. The boxed types (javaObjectType)
      // are used for the nullable parameters and the primitive types for the non-null numbers and
      // booleans. Any mismatch makes getDeclaredConstructor throw NoSuchMethodException on the
      // first read that misses a key.
      localConstructor = (UserLocationBean::class.java.getDeclaredConstructor(Double::class.javaObjectType,
          Double::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
          Int::class.javaObjectType, Boolean::class.javaObjectType, Float::class.java,
          Float::class.java, Int::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java,
          Long::class.javaObjectType, Int::class.java, Int::class.java,
          Int::class.java,
          Int::class.java, Int::class.java, Int::class.java,
          String::class.java, String::class.java,
          String::class.java, String::class.java, Int::class.java,
          Int::class.java, Int::class.java, Int::class.java, String::class.java,
          Int::class.java, Int::class.java, String::class.java, Long::class.java,
          Int::class.javaObjectType, String::class.java,
          StatusInfoConfig::class.java,
          Boolean::class.java,Int::class.javaPrimitiveType,Boolean::class.java,Boolean::class.java,
          Long::class.java,Boolean::class.java,Boolean::class.java,Boolean::class.java,
          String::class.java,String::class.java,String::class.java,
          Int::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER))
      // Two threads may both reach this point and each look up the constructor. Either result is
      // stored, and later calls use whichever one was written last.
      this.constructorRef = localConstructor
    }
    // Passes every local along with mask0 and mask1. Each set bit tells the constructor to ignore
    // that argument and use the default. The final null fills the marker parameter. Exceptions
    // from the constructor reach the caller wrapped in InvocationTargetException.
    return localConstructor.newInstance(longitude, latitude, timestamp, status, notifyStatus,
        globalLocate, speed, direction, battery, networkType,
        networkName, address, street, statusTime, ipLocate,
        mapLevel, showTip, accuracy, accuracyStatus, type,
        desc, num, unit, moveTool, periodStatus, backStatus,
        accurateStatus, systemStatus, platform,displayButton, logStop,
        deviceBrand, locationFlushTs, phoneType, phoneDesc,
        config, locateTimeShow, isCharging,sleeping,isWalking,
        gpsLocatetime,phoneIconVisiable,batteryIconVisiable,networkIconVisiable,
        miniBubbleType, moveStatus,traffic,mask0,mask1, null)
  }

  /**
   * Accepts only a non-null bean; wrapping with nullSafe() is the way to write a null bean. Each
   * field goes through the same adapter that reads it, so a value written here is read back into
   * the same field.
   */
  public override fun toJson(writer: JsonWriter, userLocationBean: UserLocationBean?) {
    if (userLocationBean == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options table. Whether a null from a nullable
    // field appears in the output follows the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("longitude")
    nullableDoubleAdapter.toJson(writer, userLocationBean.longitude)
    writer.name("latitude")
    nullableDoubleAdapter.toJson(writer, userLocationBean.latitude)
    writer.name("timestamp")
    nullableLongAdapter.toJson(writer, userLocationBean.timestamp)
    writer.name("status")
    nullableIntAdapter.toJson(writer, userLocationBean.status)
    writer.name("notifyStatus")
    nullableIntAdapter.toJson(writer, userLocationBean.notifyStatus)
    writer.name("globalLocate")
    nullableBooleanAdapter.toJson(writer, userLocationBean.globalLocate)
    writer.name("speed")
    floatAdapter.toJson(writer, userLocationBean.speed)
    writer.name("direction")
    floatAdapter.toJson(writer, userLocationBean.direction)
    writer.name("battery")
    intAdapter.toJson(writer, userLocationBean.battery)
    writer.name("network_type")
    // network_type and network_name are written under snake_case keys, the same spelling the
    // reader matches.
    stringAdapter.toJson(writer, userLocationBean.network_type)
    writer.name("network_name")
    stringAdapter.toJson(writer, userLocationBean.network_name)
    writer.name("address")
    stringAdapter.toJson(writer, userLocationBean.address)
    writer.name("street")
    stringAdapter.toJson(writer, userLocationBean.street)
    writer.name("statusTime")
    nullableLongAdapter.toJson(writer, userLocationBean.statusTime)
    writer.name("ipLocate")
    intAdapter.toJson(writer, userLocationBean.ipLocate)
    writer.name("mapLevel")
    intAdapter.toJson(writer, userLocationBean.mapLevel)
    writer.name("showTip")
    intAdapter.toJson(writer, userLocationBean.showTip)
    writer.name("accuracy")
    intAdapter.toJson(writer, userLocationBean.accuracy)
    writer.name("accuracyStatus")
    intAdapter.toJson(writer, userLocationBean.accuracyStatus)
    writer.name("type")
    intAdapter.toJson(writer, userLocationBean.type)
    writer.name("desc")
    stringAdapter.toJson(writer, userLocationBean.desc)
    writer.name("num")
    stringAdapter.toJson(writer, userLocationBean.num)
    writer.name("unit")
    stringAdapter.toJson(writer, userLocationBean.unit)
    writer.name("moveTool")
    stringAdapter.toJson(writer, userLocationBean.moveTool)
    writer.name("periodStatus")
    intAdapter.toJson(writer, userLocationBean.periodStatus)
    writer.name("backStatus")
    intAdapter.toJson(writer, userLocationBean.backStatus)
    writer.name("accurateStatus")
    intAdapter.toJson(writer, userLocationBean.accurateStatus)
    writer.name("systemStatus")
    intAdapter.toJson(writer, userLocationBean.systemStatus)
    writer.name("platform")
    stringAdapter.toJson(writer, userLocationBean.platform)
    writer.name("displayButton")
    intAdapter.toJson(writer, userLocationBean.displayButton)
    writer.name("logStop")
    intAdapter.toJson(writer, userLocationBean.logStop)
    writer.name("deviceBrand")
    stringAdapter.toJson(writer, userLocationBean.deviceBrand)
    writer.name("locationFlushTs")
    longAdapter.toJson(writer, userLocationBean.locationFlushTs)
    writer.name("phoneType")
    nullableIntAdapter.toJson(writer, userLocationBean.phoneType)
    writer.name("phoneDesc")
    stringAdapter.toJson(writer, userLocationBean.phoneDesc)
    // The config property is written under the key "bubbleConfig", which is the name fromJson
    // matches at index 35. Renaming either side breaks the round trip.
    writer.name("bubbleConfig")
    nullableStatusInfoConfigAdapter.toJson(writer, userLocationBean.config)
    writer.name("locateTimeShow")
    booleanAdapter.toJson(writer, userLocationBean.locateTimeShow)
    writer.name("isCharging")
    intAdapter.toJson(writer, userLocationBean.isCharging)
    writer.name("sleeping")
    booleanAdapter.toJson(writer, userLocationBean.sleeping)
    writer.name("isWalking")
    booleanAdapter.toJson(writer, userLocationBean.isWalking)

    writer.name("gpsLocatetime")
    longAdapter.toJson(writer, userLocationBean.gpsLocatetime)
    writer.name("phoneIconVisiable")
    // The JSON keys keep the spelling "Visiable" that fromJson expects, while the values come from
    // properties spelled "Visible" on the bean.
    booleanAdapter.toJson(writer, userLocationBean.phoneIconVisible)
    writer.name("batteryIconVisiable")
    booleanAdapter.toJson(writer, userLocationBean.batteryIconVisible)
    writer.name("networkIconVisiable")
    booleanAdapter.toJson(writer, userLocationBean.networkIconVisible)

    writer.name("miniBubbleType")
    stringAdapter.toJson(writer, userLocationBean.miniBubbleType)
    writer.name("move_status")
    // moveStatus is written under "move_status", the same key fromJson matches at index 45.
    stringAdapter.toJson(writer, userLocationBean.moveStatus)
    writer.name("traffic")
    stringAdapter.toJson(writer, userLocationBean.traffic)
    // Closes the object only after all 47 name and value pairs, so the writer's nesting stays
    // balanced for any enclosing array or object.
    writer.endObject()
  }
}
