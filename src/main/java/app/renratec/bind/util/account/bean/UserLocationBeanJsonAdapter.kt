/*
 * Converts between JSON objects and UserLocationBean instances with Moshi, using one Options table
 * that maps 47 key names to indexes and a set of delegate adapters shared by the properties of
 * each type. fromJson reads keys in any order into local slots, rejects JSON null for non-null
 * properties as they arrive, and records in two bit masks which keys were present. When every key
 * was seen it calls the primary constructor directly; otherwise it looks up, through reflection,
 * the constructor Kotlin provides for default arguments and passes the masks so absent properties
 * take their declared defaults. toJson writes every property back under the same key names, so its
 * output can be read again by fromJson.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here to look up the delegate adapters; it is not kept as a
 * field.
 */
public class UserLocationBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<UserLocationBean>() {
  /**
   * The order of names fixes the indexes that selectName returns, so the case numbers in fromJson,
   * the mask bits and this list must change together: indexes 0 to 31 map to bits of mask0, and 32
   * to 46 map to bits 0 to 14 of mask1. Some keys differ from property names, for example
   * "bubbleConfig" fills config and "move_status" fills moveStatus.
   */
  private val options: Options = Options.of("longitude", "latitude", "timestamp", "status",
      "notifyStatus", "globalLocate", "speed", "direction", "battery", "network_type",
      "network_name", "address", "street", "statusTime", "ipLocate", "mapLevel", "showTip",
      "accuracy", "accuracyStatus", "type", "desc", "num", "unit", "moveTool", "periodStatus",
      "backStatus", "accurateStatus", "systemStatus", "platform", "displayButton", "logStop",
      "deviceBrand", "locationFlushTs", "phoneType", "phoneDesc", "bubbleConfig", "locateTimeShow",
      "isCharging", "sleeping", "isWalking", "gpsLocatetime", "phoneIconVisiable",
      "batteryIconVisiable", "networkIconVisiable", "miniBubbleType", "move_status", "traffic")

  /**
   * Boxed Double adapter shared by longitude and latitude; both properties accept null, so
   * fromJson stores whatever it returns without a null check.
   */
  private val longitudeAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
      emptySet(), "longitude")

  /**
   * Boxed Long adapter for timestamp and statusTime, the two Long properties that may be null.
   */
  private val timestampAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "timestamp")

  /**
   * Boxed Int adapter shared by status, notifyStatus and phoneType, the three Int properties that
   * may be null.
   */
  private val statusAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "status")

  /**
   * Boxed Boolean adapter used only for globalLocate, the one Boolean property that may be null.
   */
  private val globalLocateAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "globalLocate")

  /**
   * Primitive Float adapter shared by speed, direction and mapLevel; a null result from it makes
   * fromJson throw through Util.unexpectedNull.
   */
  private val speedAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "speed")

  /**
   * Primitive Int adapter reused for every non-null Int property, from battery through isCharging.
   */
  private val batteryAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "battery")

  /**
   * One String adapter serves every String property; the name argument only labels the lookup and
   * does not limit which keys use it.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "network_type")

  /**
   * Primitive Double adapter used only for accuracy, which must not be null.
   */
  private val accuracyAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(),
      "accuracy")

  /**
   * Primitive Long adapter shared by locationFlushTs and gpsLocatetime, both of which must not be
   * null.
   */
  private val locationFlushTsAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "locationFlushTs")

  /**
   * Reads the nested object found under the JSON key "bubbleConfig" into the config property.
   */
  private val bubbleConfigAdapter: JsonAdapter<StatusInfoConfig> =
      moshi.adapter(StatusInfoConfig::class.java, emptySet(), "config")

  /**
   * Primitive Boolean adapter shared by locateTimeShow, sleeping, isWalking and the three icon
   * visibility flags, all non-null.
   */
  private val locateTimeShowAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "locateTimeShow")

  @Volatile
  private var constructorRef: Constructor<UserLocationBean>? = null

  /**
   * Reads one JSON object and returns a new bean, or throws through Util.unexpectedNull when a
   * non-null property is given JSON null. Unknown keys are skipped, and if a key repeats, the last
   * value wins while its mask bit simply stays cleared.
   */
  public override fun fromJson(reader: JsonReader): UserLocationBean? {
    var longitude: Double? = null
    var latitude: Double? = null
    var timestamp: Long? = null
    var status: Int? = null
    var notifyStatus: Int? = null
    var globalLocate: Boolean? = null
    // Non-null numeric and Boolean slots start at zero or false because the slow path passes every
    // slot to Constructor.newInstance, and null cannot be passed to a primitive parameter; String
    // and object slots may stay null there.
    var speed: Float? = 0.0f
    var direction: Float? = 0.0f
    var battery: Int? = 0
    var networkType: String? = null
    var networkName: String? = null
    var address: String? = null
    var street: String? = null
    var statusTime: Long? = null
    var ipLocate: Int? = 0
    var mapLevel: Float? = 0.0f
    var showTip: Int? = 0
    var accuracy: Double? = 0.0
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
    var isCharging: Int? = 0
    var sleeping: Boolean? = false
    var isWalking: Boolean? = false
    var gpsLocatetime: Long? = 0L
    var phoneIconVisiable: Boolean? = false
    var batteryIconVisiable: Boolean? = false
    var networkIconVisiable: Boolean? = false
    var miniBubbleType: String? = null
    var moveStatus: String? = null
    var traffic: String? = null
    // Every bit starts set, meaning the key was not seen; reading key i clears bit i of mask0 for
    // i below 32 and bit i−32 of mask1 otherwise. For example, JSON holding only "longitude" and
    // "speed" leaves mask0 at 0xffffffbe and mask1 at -1.
    var mask0 = -1
    var mask1 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName matches the next key against options and returns its index, or -1 when the key
      // is not in the list.
      when (reader.selectName(options)) {
        -1 -> {
          // On -1 the name has not been consumed, so both the name and its value are skipped to
          // keep the reader aligned with the next key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Nullable properties store the value as read, so a JSON null sets the slot to null and
          // still counts as present in the mask.
          longitude = longitudeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // latitude reuses the longitude adapter and, like it, accepts null.
          latitude = longitudeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          timestamp = timestampAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          notifyStatus = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          globalLocate = globalLocateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          speed = speedAdapter.fromJson(reader)
          // A JSON null for a non-null property is rejected at once, and the error names both the
          // property and the JSON key.
          if (speed == null) {
            throw Util.unexpectedNull("speed", "speed", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          direction = speedAdapter.fromJson(reader)
          if (direction == null) {
            throw Util.unexpectedNull("direction", "direction", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          battery = batteryAdapter.fromJson(reader)
          if (battery == null) {
            throw Util.unexpectedNull("battery", "battery", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // String properties get the same check, so an absent key leaves the slot null for the
          // default-argument constructor to replace, while a present JSON null throws.
          networkType = stringAdapter.fromJson(reader)
          if (networkType == null) {
            throw Util.unexpectedNull("network_type", "network_type", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          networkName = stringAdapter.fromJson(reader)
          if (networkName == null) {
            throw Util.unexpectedNull("network_name", "network_name", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          address = stringAdapter.fromJson(reader)
          if (address == null) {
            throw Util.unexpectedNull("address", "address", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          street = stringAdapter.fromJson(reader)
          if (street == null) {
            throw Util.unexpectedNull("street", "street", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          // statusTime reuses the boxed Long adapter of timestamp and accepts null.
          statusTime = timestampAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          ipLocate = batteryAdapter.fromJson(reader)
          if (ipLocate == null) {
            throw Util.unexpectedNull("ipLocate", "ipLocate", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          mapLevel = speedAdapter.fromJson(reader)
          if (mapLevel == null) {
            throw Util.unexpectedNull("mapLevel", "mapLevel", reader)
          }
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          showTip = batteryAdapter.fromJson(reader)
          if (showTip == null) {
            throw Util.unexpectedNull("showTip", "showTip", reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          accuracy = accuracyAdapter.fromJson(reader)
          if (accuracy == null) {
            throw Util.unexpectedNull("accuracy", "accuracy", reader)
          }
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          accuracyStatus = batteryAdapter.fromJson(reader)
          if (accuracyStatus == null) {
            throw Util.unexpectedNull("accuracyStatus", "accuracyStatus", reader)
          }
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          type = batteryAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          desc = stringAdapter.fromJson(reader)
          if (desc == null) {
            throw Util.unexpectedNull("desc", "desc", reader)
          }
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          num = stringAdapter.fromJson(reader)
          if (num == null) {
            throw Util.unexpectedNull("num", "num", reader)
          }
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          unit = stringAdapter.fromJson(reader)
          if (unit == null) {
            throw Util.unexpectedNull("unit", "unit", reader)
          }
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          moveTool = stringAdapter.fromJson(reader)
          if (moveTool == null) {
            throw Util.unexpectedNull("moveTool", "moveTool", reader)
          }
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          periodStatus = batteryAdapter.fromJson(reader)
          if (periodStatus == null) {
            throw Util.unexpectedNull("periodStatus", "periodStatus", reader)
          }
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          backStatus = batteryAdapter.fromJson(reader)
          if (backStatus == null) {
            throw Util.unexpectedNull("backStatus", "backStatus", reader)
          }
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          accurateStatus = batteryAdapter.fromJson(reader)
          if (accurateStatus == null) {
            throw Util.unexpectedNull("accurateStatus", "accurateStatus", reader)
          }
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          systemStatus = batteryAdapter.fromJson(reader)
          if (systemStatus == null) {
            throw Util.unexpectedNull("systemStatus", "systemStatus", reader)
          }
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          platform = stringAdapter.fromJson(reader)
          if (platform == null) {
            throw Util.unexpectedNull("platform", "platform", reader)
          }
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          displayButton = batteryAdapter.fromJson(reader)
          if (displayButton == null) {
            throw Util.unexpectedNull("displayButton", "displayButton", reader)
          }
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          logStop = batteryAdapter.fromJson(reader)
          if (logStop == null) {
            throw Util.unexpectedNull("logStop", "logStop", reader)
          }
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          deviceBrand = stringAdapter.fromJson(reader)
          if (deviceBrand == null) {
            throw Util.unexpectedNull("deviceBrand", "deviceBrand", reader)
          }
          // Index 31 clears the sign bit, the last bit of mask0; 0x7fffffff already fits in an
          // Int, so it needs no toInt().
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          locationFlushTs = locationFlushTsAdapter.fromJson(reader)
          if (locationFlushTs == null) {
            throw Util.unexpectedNull("locationFlushTs", "locationFlushTs", reader)
          }
          // From index 32 on, bits go into mask1, starting again at bit 0.
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          // phoneType is the only nullable property tracked in mask1, so it has no null check.
          phoneType = statusAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          phoneDesc = stringAdapter.fromJson(reader)
          if (phoneDesc == null) {
            throw Util.unexpectedNull("phoneDesc", "phoneDesc", reader)
          }
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          config = bubbleConfigAdapter.fromJson(reader)
          if (config == null) {
            // The error names the property config and the JSON key bubbleConfig, which differ.
            throw Util.unexpectedNull("config", "bubbleConfig", reader)
          }
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          locateTimeShow = locateTimeShowAdapter.fromJson(reader)
          if (locateTimeShow == null) {
            throw Util.unexpectedNull("locateTimeShow", "locateTimeShow", reader)
          }
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          isCharging = batteryAdapter.fromJson(reader)
          if (isCharging == null) {
            throw Util.unexpectedNull("isCharging", "isCharging", reader)
          }
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          sleeping = locateTimeShowAdapter.fromJson(reader)
          if (sleeping == null) {
            throw Util.unexpectedNull("sleeping", "sleeping", reader)
          }
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          isWalking = locateTimeShowAdapter.fromJson(reader)
          if (isWalking == null) {
            throw Util.unexpectedNull("isWalking", "isWalking", reader)
          }
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          gpsLocatetime = locationFlushTsAdapter.fromJson(reader)
          if (gpsLocatetime == null) {
            throw Util.unexpectedNull("gpsLocatetime", "gpsLocatetime", reader)
          }
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          phoneIconVisiable = locateTimeShowAdapter.fromJson(reader)
          if (phoneIconVisiable == null) {
            // The two names passed to unexpectedNull show that property and JSON key are spelled
            // differently here; toJson writes the JSON spelling back.
            throw Util.unexpectedNull("phoneIconVisible", "phoneIconVisiable", reader)
          }
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          batteryIconVisiable = locateTimeShowAdapter.fromJson(reader)
          if (batteryIconVisiable == null) {
            throw Util.unexpectedNull("batteryIconVisible", "batteryIconVisiable", reader)
          }
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          networkIconVisiable = locateTimeShowAdapter.fromJson(reader)
          if (networkIconVisiable == null) {
            throw Util.unexpectedNull("networkIconVisible", "networkIconVisiable", reader)
          }
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          miniBubbleType = stringAdapter.fromJson(reader)
          if (miniBubbleType == null) {
            throw Util.unexpectedNull("miniBubbleType", "miniBubbleType", reader)
          }
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          moveStatus = stringAdapter.fromJson(reader)
          if (moveStatus == null) {
            throw Util.unexpectedNull("moveStatus", "move_status", reader)
          }
          mask1 = mask1 and 0xffffdfff.toInt()
        }
        46 -> {
          traffic = stringAdapter.fromJson(reader)
          if (traffic == null) {
            throw Util.unexpectedNull("traffic", "traffic", reader)
          }
          mask1 = mask1 and 0xffffbfff.toInt()
        }
        else -> {
        }
      }
    }
    // endObject consumes the closing brace, which the reader has reached because the loop ran
    // until hasNext returned false.
    reader.endObject()
    // mask0 equal to 0 means all keys of indexes 0 to 31 were present; mask1 equal to 0xffff8000
    // means its low 15 bits, for indexes 32 to 46, were cleared while the 17 unused high bits
    // stayed set. Only then has every non-null slot been filled from JSON, which lets the !!
    // assertions below succeed.
    if (mask0 == 0 && mask1 == 0xffff8000.toInt()) {
      // With every key present the primary constructor is called directly, with no reflection.
      return UserLocationBean(
        longitude = longitude,
        latitude = latitude,
        timestamp = timestamp,
        status = status,
        notifyStatus = notifyStatus,
        globalLocate = globalLocate,
        speed = speed!!,
        direction = direction!!,
        battery = battery!!,
        network_type = networkType!!,
        network_name = networkName!!,
        address = address!!,
        street = street!!,
        statusTime = statusTime,
        ipLocate = ipLocate!!,
        mapLevel = mapLevel!!,
        showTip = showTip!!,
        accuracy = accuracy!!,
        accuracyStatus = accuracyStatus!!,
        type = type!!,
        desc = desc!!,
        num = num!!,
        unit = unit!!,
        moveTool = moveTool!!,
        periodStatus = periodStatus!!,
        backStatus = backStatus!!,
        accurateStatus = accurateStatus!!,
        systemStatus = systemStatus!!,
        platform = platform!!,
        displayButton = displayButton!!,
        logStop = logStop!!,
        deviceBrand = deviceBrand!!,
        locationFlushTs = locationFlushTs!!,
        phoneType = phoneType,
        phoneDesc = phoneDesc!!,
        config = config!!,
        locateTimeShow = locateTimeShow!!,
        isCharging = isCharging!!,
        sleeping = sleeping!!,
        isWalking = isWalking!!,
        gpsLocatetime = gpsLocatetime!!,
        phoneIconVisible = phoneIconVisiable!!,
        batteryIconVisible = batteryIconVisiable!!,
        networkIconVisible = networkIconVisiable!!,
        miniBubbleType = miniBubbleType!!,
        moveStatus = moveStatus!!,
        traffic = traffic!!
      )
    } else {
      // Reached when at least one key was missing, so some parameters must take their declared
      // defaults.
      @Suppress("UNCHECKED_CAST")
      var constructor = constructorRef
      if (constructor == null) {
        // The parameter types mirror the bean's properties, boxed classes for nullable ones and
        // primitive TYPE for non-null numbers and Booleans, followed by two Int masks and the
        // marker class; this is the shape of the constructor Kotlin adds for default arguments, so
        // any change to the bean's properties must be matched here and in newInstance.
        constructor =
            UserLocationBean::class.java.getDeclaredConstructor(java.lang.Double::class.java,
            java.lang.Double::class.java, java.lang.Long::class.java,
            java.lang.Integer::class.java, java.lang.Integer::class.java,
            java.lang.Boolean::class.java, java.lang.Float.TYPE,
            java.lang.Float.TYPE, Integer.TYPE, String::class.java, String::class.java,
            String::class.java, String::class.java, java.lang.Long::class.java, Integer.TYPE,
            java.lang.Float.TYPE, Integer.TYPE, java.lang.Double.TYPE, Integer.TYPE,
            Integer.TYPE, String::class.java, String::class.java, String::class.java,
            String::class.java, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE,
            String::class.java, Integer.TYPE, Integer.TYPE, String::class.java,
            java.lang.Long.TYPE, java.lang.Integer::class.java, String::class.java,
            StatusInfoConfig::class.java, java.lang.Boolean.TYPE, Integer.TYPE,
            java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
            java.lang.Long.TYPE, java.lang.Boolean.TYPE, java.lang.Boolean.TYPE,
            java.lang.Boolean.TYPE, String::class.java, String::class.java, String::class.java,
            Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
        // Stored so later calls skip the reflective lookup.
        this.constructorRef = constructor
      }
      // Arguments follow the order of the lookup; the two masks tell the constructor which
      // parameters to replace with their defaults, and the final null fills the marker parameter.
      return constructor.newInstance(longitude, latitude, timestamp, status, notifyStatus,
          globalLocate, speed, direction, battery, networkType, networkName, address, street,
          statusTime, ipLocate, mapLevel, showTip, accuracy, accuracyStatus, type, desc, num, unit,
          moveTool, periodStatus, backStatus, accurateStatus, systemStatus, platform, displayButton,
          logStop, deviceBrand, locationFlushTs, phoneType, phoneDesc, config, locateTimeShow,
          isCharging, sleeping, isWalking, gpsLocatetime, phoneIconVisiable, batteryIconVisiable,
          networkIconVisiable, miniBubbleType, moveStatus, traffic, mask0, mask1, null)
    }
  }

  /**
   * Writes one bean as a JSON object with all 47 keys in the same order and spelling as options. A
   * null bean is rejected, so callers writing a nullable value must wrap this adapter with
   * nullSafe().
   */
  public override fun toJson(writer: JsonWriter, value_: UserLocationBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("longitude")
    // Nullable properties go through boxed adapters, so a null value becomes writer.nullValue(),
    // which JsonWriter omits together with its name unless serializeNulls is on.
    longitudeAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    longitudeAdapter.toJson(writer, value_.latitude)
    writer.name("timestamp")
    timestampAdapter.toJson(writer, value_.timestamp)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("notifyStatus")
    statusAdapter.toJson(writer, value_.notifyStatus)
    writer.name("globalLocate")
    globalLocateAdapter.toJson(writer, value_.globalLocate)
    writer.name("speed")
    speedAdapter.toJson(writer, value_.speed)
    writer.name("direction")
    speedAdapter.toJson(writer, value_.direction)
    writer.name("battery")
    batteryAdapter.toJson(writer, value_.battery)
    writer.name("network_type")
    stringAdapter.toJson(writer, value_.network_type)
    writer.name("network_name")
    stringAdapter.toJson(writer, value_.network_name)
    writer.name("address")
    stringAdapter.toJson(writer, value_.address)
    writer.name("street")
    stringAdapter.toJson(writer, value_.street)
    writer.name("statusTime")
    timestampAdapter.toJson(writer, value_.statusTime)
    writer.name("ipLocate")
    batteryAdapter.toJson(writer, value_.ipLocate)
    writer.name("mapLevel")
    speedAdapter.toJson(writer, value_.mapLevel)
    writer.name("showTip")
    batteryAdapter.toJson(writer, value_.showTip)
    writer.name("accuracy")
    accuracyAdapter.toJson(writer, value_.accuracy)
    writer.name("accuracyStatus")
    batteryAdapter.toJson(writer, value_.accuracyStatus)
    writer.name("type")
    batteryAdapter.toJson(writer, value_.type)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("num")
    stringAdapter.toJson(writer, value_.num)
    writer.name("unit")
    stringAdapter.toJson(writer, value_.unit)
    writer.name("moveTool")
    stringAdapter.toJson(writer, value_.moveTool)
    writer.name("periodStatus")
    batteryAdapter.toJson(writer, value_.periodStatus)
    writer.name("backStatus")
    batteryAdapter.toJson(writer, value_.backStatus)
    writer.name("accurateStatus")
    batteryAdapter.toJson(writer, value_.accurateStatus)
    writer.name("systemStatus")
    batteryAdapter.toJson(writer, value_.systemStatus)
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("displayButton")
    batteryAdapter.toJson(writer, value_.displayButton)
    writer.name("logStop")
    batteryAdapter.toJson(writer, value_.logStop)
    writer.name("deviceBrand")
    stringAdapter.toJson(writer, value_.deviceBrand)
    writer.name("locationFlushTs")
    locationFlushTsAdapter.toJson(writer, value_.locationFlushTs)
    writer.name("phoneType")
    statusAdapter.toJson(writer, value_.phoneType)
    writer.name("phoneDesc")
    stringAdapter.toJson(writer, value_.phoneDesc)
    writer.name("bubbleConfig")
    // The config property is written under "bubbleConfig", the key fromJson reads it back from.
    bubbleConfigAdapter.toJson(writer, value_.config)
    writer.name("locateTimeShow")
    locateTimeShowAdapter.toJson(writer, value_.locateTimeShow)
    writer.name("isCharging")
    batteryAdapter.toJson(writer, value_.isCharging)
    writer.name("sleeping")
    locateTimeShowAdapter.toJson(writer, value_.sleeping)
    writer.name("isWalking")
    locateTimeShowAdapter.toJson(writer, value_.isWalking)
    writer.name("gpsLocatetime")
    locationFlushTsAdapter.toJson(writer, value_.gpsLocatetime)
    writer.name("phoneIconVisiable")
    // Written under the JSON spelling phoneIconVisiable, matching options, while the property is
    // phoneIconVisible; the two icon flags below follow the same pattern.
    locateTimeShowAdapter.toJson(writer, value_.phoneIconVisible)
    writer.name("batteryIconVisiable")
    locateTimeShowAdapter.toJson(writer, value_.batteryIconVisible)
    writer.name("networkIconVisiable")
    locateTimeShowAdapter.toJson(writer, value_.networkIconVisible)
    writer.name("miniBubbleType")
    stringAdapter.toJson(writer, value_.miniBubbleType)
    writer.name("move_status")
    stringAdapter.toJson(writer, value_.moveStatus)
    writer.name("traffic")
    stringAdapter.toJson(writer, value_.traffic)
    writer.endObject()
  }

  /**
   * The capacity of 38 equals the length of the built text: 21 for "GeneratedJsonAdapter(", 16 for
   * "UserLocationBean" and 1 for ")".
   */
  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("UserLocationBean").append(')')
    }
}
