/*
 * Converts between JSON objects and UserSettingEntity with Moshi, reading and writing 56 named
 * properties through three shared adapters for Int?, Boolean? and String?. fromJson matches each
 * key against the options table, keeps the value in a local, and clears that key's bit in one of
 * two 32-bit masks. Once the object ends, the masks show whether every key arrived: if so, the
 * primary constructor is called; if not, the Kotlin default-argument constructor is found by
 * reflection and cached in constructorRef. toJson writes the same names in the same order.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Uses the Moshi instance only to look up the three value adapters; constructorRef is filled
 * later, on the first decode that lacks a key.
 */
class UserSettingEntityJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UserSettingEntity>() {
  /**
   * selectName returns a key's index in this list, or -1 for any other key. Index n below 32
   * clears bit n of mask0, and index n from 32 up clears bit n - 32 of mask1. Inserting a name
   * here shifts every later index, so the when branches, mask bits and constructor slots would all
   * have to move with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("accurateStatus",
      "androidMiniReport", "anniversaryDayNotice", "anniversarySplashShow", "appLocationLevel",
      "batteryOptimizeStatus", "bindAgree", "challengeStatus", "enableLog", "floatingWindowStatus",
      "accessibilityStatus", "id", "imChangeBackground", "imMsgBackgroundUrl",
      "imMsgBackgroundZipUrl", "imMsgBubbleColor", "imMsgColor", "imBackgroundSelectedId",
      "chatAppearance", "inputSwitch", "language", "isActivitiesEnabled", "isAnniversary",
      "isPowerSaveMode", "liveActivityShow", "liveUpdateStatus", "locationSensitivity",
      "lockScreenShow", "lockScreenType", "meetStatus", "miniReportMapShow", "notifyStatus",
      "openPowerStatus", "openStartupStatus", "phoneSearch", "posNotice", "posPermit",
      "posSensitivity", "posStatus", "posTrace", "readSwitch", "anniversaryDate", "hasPassword",
      "autoVoipWakeMode", "sleepModeStatus", "sportStatus", "status", "systemLocationStatus",
      "taskLockStatus", "tripNotice", "uid", "wifiStatus", "operatingEnvironment", "actionStatus",
      "usageAccess", "backgroundRestrictedStatus")

  /**
   * One Int? adapter serves all Int? properties in both directions; the property name passed here
   * is just the first one that uses it. Because the adapter is nullable, a JSON null reads as null
   * instead of failing.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "accurateStatus")

  /**
   * Shared by the two Boolean? properties, challengeStatus and isAnniversary.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "challengeStatus")

  /**
   * Shared by the six String? properties: the four imMsg fields, language and anniversaryDate.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "imMsgBackgroundUrl")

  @Volatile
  private var constructorRef: Constructor<UserSettingEntity>? = null

  /**
   * The capacity 39 is the exact length of the result: 21 characters for the prefix, 17 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("UserSettingEntity").append(')') }

  /**
   * The locals start as null, so a key sent as JSON null and a key never sent both leave null
   * here. Only the masks tell them apart, and only an absent key lets the constructor's default
   * apply.
   */
  override fun fromJson(reader: JsonReader): UserSettingEntity {
    var accurateStatus: Int? = null
    var androidMiniReport: Int? = null
    var anniversaryDayNotice: Int? = null
    var anniversarySplashShow: Int? = null
    var appLocationLevel: Int? = null
    var batteryOptimizeStatus: Int? = null
    var bindAgree: Int? = null
    var challengeStatus: Boolean? = null
    var enableLog: Int? = null
    var floatingWindowStatus: Int? = null
    var accessibilityStatus: Int? = null
    var id: Int? = null
    var imChangeBackground: Int? = null
    var imMsgBackgroundUrl: String? = null
    var imMsgBackgroundZipUrl: String? = null
    var imMsgBubbleColor: String? = null
    var imMsgColor: String? = null
    var imBackgroundSelectedId: Int? = null
    var chatAppearance: Int? = null
    var inputSwitch: Int? = null
    var language: String? = null
    var isActivitiesEnabled: Int? = null
    var isAnniversary: Boolean? = null
    var isPowerSaveMode: Int? = null
    var liveActivityShow: Int? = null
    var liveUpdateStatus: Int? = null
    var locationSensitivity: Int? = null
    var lockScreenShow: Int? = null
    var lockScreenType: Int? = null
    var meetStatus: Int? = null
    var miniReportMapShow: Int? = null
    var notifyStatus: Int? = null
    var openPowerStatus: Int? = null
    var openStartupStatus: Int? = null
    var phoneSearch: Int? = null
    var posNotice: Int? = null
    var posPermit: Int? = null
    var posSensitivity: Int? = null
    var posStatus: Int? = null
    var posTrace: Int? = null
    var readSwitch: Int? = null
    var anniversaryDate: String? = null
    var hasPassword: Int? = null
    var autoVoipWakeMode: Int? = null
    var sleepModeStatus: Int? = null
    var sportStatus: Int? = null
    var status: Int? = null
    var systemLocationStatus: Int? = null
    var taskLockStatus: Int? = null
    var tripNotice: Int? = null
    var uid: Int? = null
    var wifiStatus: Int? = null
    var operatingEnvironment: Int? = null
    var actionStatus: Int? = null
    var usageAccess: Int? = null
    var backgroundRestrictedStatus: Int? = null
    // Both masks start with every bit set, meaning every property is absent. Each matched key
    // clears its bit whether the value read was null or not. A repeated key overwrites the local
    // and clears the same bit again.
    var mask0 = -1
    var mask1 = -1
    // beginObject throws if the next token is not an object, so a top-level array or null fails
    // here instead of producing an entity.
    reader.beginObject()
    while (reader.hasNext()) {
      // Worked case: for key posStatus, selectName returns 38, which maps to mask1 bit 38 - 32 =
      // 6, cleared with 0xffffffbf. For id, at index 11, mask0 loses bit 11 through 0xfffff7ff.
      when (reader.selectName(options)) {
        0 -> {
          accurateStatus = intAdapter.fromJson(reader)
          // Each constant is the complement of 1 shifted left by the branch index, here bit 0.
          // .toInt() is needed because a Kotlin hex literal above 0x7fffffff is a Long, and the
          // conversion keeps the same low 32 bits.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          androidMiniReport = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          anniversaryDayNotice = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          anniversarySplashShow = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          appLocationLevel = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          batteryOptimizeStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          bindAgree = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          challengeStatus = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          enableLog = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          floatingWindowStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          accessibilityStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          id = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          imChangeBackground = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          imMsgBackgroundUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          imMsgBackgroundZipUrl = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          imMsgBubbleColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          imMsgColor = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          imBackgroundSelectedId = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          chatAppearance = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          inputSwitch = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          language = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          isActivitiesEnabled = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          isAnniversary = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          isPowerSaveMode = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          liveActivityShow = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          liveUpdateStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        26 -> {
          locationSensitivity = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfbffffff.toInt()
        }
        27 -> {
          lockScreenShow = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xf7ffffff.toInt()
        }
        28 -> {
          lockScreenType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xefffffff.toInt()
        }
        29 -> {
          meetStatus = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xdfffffff.toInt()
        }
        30 -> {
          miniReportMapShow = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xbfffffff.toInt()
        }
        31 -> {
          notifyStatus = intAdapter.fromJson(reader)
          // Bit 31 is the sign bit, so its complement 0x7fffffff already fits in Int and needs no
          // conversion. This is the last bit of mask0; index 32 starts again at bit 0 of mask1.
          mask0 = mask0 and 0x7fffffff
        }
        32 -> {
          openPowerStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffe.toInt()
        }
        33 -> {
          openStartupStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffd.toInt()
        }
        34 -> {
          phoneSearch = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffffb.toInt()
        }
        35 -> {
          posNotice = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffff7.toInt()
        }
        36 -> {
          posPermit = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffef.toInt()
        }
        37 -> {
          posSensitivity = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffdf.toInt()
        }
        38 -> {
          posStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffffbf.toInt()
        }
        39 -> {
          posTrace = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffff7f.toInt()
        }
        40 -> {
          readSwitch = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffeff.toInt()
        }
        41 -> {
          anniversaryDate = stringAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffdff.toInt()
        }
        42 -> {
          hasPassword = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffffbff.toInt()
        }
        43 -> {
          autoVoipWakeMode = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffff7ff.toInt()
        }
        44 -> {
          sleepModeStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffefff.toInt()
        }
        45 -> {
          sportStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffdfff.toInt()
        }
        46 -> {
          status = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffffbfff.toInt()
        }
        47 -> {
          systemLocationStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffff7fff.toInt()
        }
        48 -> {
          taskLockStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffeffff.toInt()
        }
        49 -> {
          tripNotice = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffdffff.toInt()
        }
        50 -> {
          uid = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfffbffff.toInt()
        }
        51 -> {
          wifiStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xfff7ffff.toInt()
        }
        52 -> {
          operatingEnvironment = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffefffff.toInt()
        }
        53 -> {
          actionStatus = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffdfffff.toInt()
        }
        54 -> {
          usageAccess = intAdapter.fromJson(reader)
          mask1 = mask1 and 0xffbfffff.toInt()
        }
        55 -> {
          backgroundRestrictedStatus = intAdapter.fromJson(reader)
          // Index 55 is the last one and clears bit 23 of mask1. Bits 24 to 31 of mask1 have no
          // property and stay set through the whole read.
          mask1 = mask1 and 0xff7fffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName drops the unmatched key and skipValue discards its value, including any
          // nested object or array. Extra fields therefore neither fail the read nor touch the
          // masks.
          reader.skipValue()
        }
      }
    }
    // The masks are checked only after the whole object is consumed, since keys may arrive in any
    // order.
    reader.endObject()
    // All 56 keys were seen exactly when mask0 has no bits left and mask1 keeps only its unused
    // top eight bits, 0xff000000. Example: a body missing only uid (index 50, bit 18) leaves mask1
    // at 0xff040000, so decoding takes the reflective branch.
    if (mask0 == 0 && mask1 == 0xff000000.toInt()) {
      // With every key present, no default is needed, so the primary constructor gets the values
      // as read, nulls included.
      return UserSettingEntity(
        accurateStatus = accurateStatus,
        androidMiniReport = androidMiniReport,
        anniversaryDayNotice = anniversaryDayNotice,
        anniversarySplashShow = anniversarySplashShow,
        appLocationLevel = appLocationLevel,
        batteryOptimizeStatus = batteryOptimizeStatus,
        bindAgree = bindAgree,
        challengeStatus = challengeStatus,
        enableLog = enableLog,
        floatingWindowStatus = floatingWindowStatus,
        accessibilityStatus = accessibilityStatus,
        id = id,
        imChangeBackground = imChangeBackground,
        imMsgBackgroundUrl = imMsgBackgroundUrl,
        imMsgBackgroundZipUrl = imMsgBackgroundZipUrl,
        imMsgBubbleColor = imMsgBubbleColor,
        imMsgColor = imMsgColor,
        imBackgroundSelectedId = imBackgroundSelectedId,
        chatAppearance = chatAppearance,
        inputSwitch = inputSwitch,
        language = language,
        isActivitiesEnabled = isActivitiesEnabled,
        isAnniversary = isAnniversary,
        isPowerSaveMode = isPowerSaveMode,
        liveActivityShow = liveActivityShow,
        liveUpdateStatus = liveUpdateStatus,
        locationSensitivity = locationSensitivity,
        lockScreenShow = lockScreenShow,
        lockScreenType = lockScreenType,
        meetStatus = meetStatus,
        miniReportMapShow = miniReportMapShow,
        notifyStatus = notifyStatus,
        openPowerStatus = openPowerStatus,
        openStartupStatus = openStartupStatus,
        phoneSearch = phoneSearch,
        posNotice = posNotice,
        posPermit = posPermit,
        posSensitivity = posSensitivity,
        posStatus = posStatus,
        posTrace = posTrace,
        readSwitch = readSwitch,
        anniversaryDate = anniversaryDate,
        hasPassword = hasPassword,
        autoVoipWakeMode = autoVoipWakeMode,
        sleepModeStatus = sleepModeStatus,
        sportStatus = sportStatus,
        status = status,
        systemLocationStatus = systemLocationStatus,
        taskLockStatus = taskLockStatus,
        tripNotice = tripNotice,
        uid = uid,
        wifiStatus = wifiStatus,
        operatingEnvironment = operatingEnvironment,
        actionStatus = actionStatus,
        usageAccess = usageAccess,
        backgroundRestrictedStatus = backgroundRestrictedStatus
      )
    } else {
      // At least one key was absent. This looks up the constructor Kotlin emits for default
      // arguments: the 56 property types in declaration order, then one Int mask per 32
      // parameters, then the marker type. The list must match UserSettingEntity's constructor
      // exactly, or getDeclaredConstructor throws NoSuchMethodException.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?: UserSettingEntity::class.java.getDeclaredConstructor(

          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Boolean::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          Boolean::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          String::class.java,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaObjectType,
          Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
      ).apply {
        // Stores the constructor found by the lookup so the elvis check above reuses it on the
        // next partial decode.
        this@UserSettingEntityJsonAdapter.constructorRef = this
      }
      // For each set mask bit, the constructor ignores the value passed and uses that property's
      // default; for each cleared bit it uses the value as read. The final null fills the marker
      // slot. Example: if only id arrived, mask0 is 0xfffff7ff and mask1 is -1, so id comes from
      // JSON and every other property takes its default.
      return localConstructor.newInstance(
          accurateStatus,
          androidMiniReport,
          anniversaryDayNotice,
          anniversarySplashShow,
          appLocationLevel,
          batteryOptimizeStatus,
          bindAgree,
          challengeStatus,
          enableLog,
          floatingWindowStatus,
          accessibilityStatus,
          id,
          imChangeBackground,
          imMsgBackgroundUrl,
          imMsgBackgroundZipUrl,
          imMsgBubbleColor,
          imMsgColor,
          imBackgroundSelectedId,
          chatAppearance,
          inputSwitch,
          language,
          isActivitiesEnabled,
          isAnniversary,
          isPowerSaveMode,
          liveActivityShow,
          liveUpdateStatus,
          locationSensitivity,
          lockScreenShow,
          lockScreenType,
          meetStatus,
          miniReportMapShow,
          notifyStatus,
          openPowerStatus,
          openStartupStatus,
          phoneSearch,
          posNotice,
          posPermit,
          posSensitivity,
          posStatus,
          posTrace,
          readSwitch,
          anniversaryDate,
          hasPassword,
          autoVoipWakeMode,
          sleepModeStatus,
          sportStatus,
          status,
          systemLocationStatus,
          taskLockStatus,
          tripNotice,
          uid,
          wifiStatus,
          operatingEnvironment,
          actionStatus,
          usageAccess,
          backgroundRestrictedStatus,
          mask0,
          mask1,
          null
      )
    }
  }

  /**
   * Writes every property, in options-table order, from the entity's current values. This method
   * never leaves out a name itself; any dropping of nulls happens in the writer.
   */
  override fun toJson(writer: JsonWriter, value_: UserSettingEntity?) {
    if (value_ == null) {
      // Only a non-null entity can be written; a caller that may hold null must use the nullSafe
      // wrapper named in the message.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("accurateStatus")
    // A null property is passed to the writer as JSON null. JsonWriter drops both the name and the
    // value unless serializeNulls is on. When reading that text back, fromJson then treats the key
    // as absent and applies its default instead of null.
    intAdapter.toJson(writer, value_.accurateStatus)
    writer.name("androidMiniReport")
    intAdapter.toJson(writer, value_.androidMiniReport)
    writer.name("anniversaryDayNotice")
    intAdapter.toJson(writer, value_.anniversaryDayNotice)
    writer.name("anniversarySplashShow")
    intAdapter.toJson(writer, value_.anniversarySplashShow)
    writer.name("appLocationLevel")
    intAdapter.toJson(writer, value_.appLocationLevel)
    writer.name("batteryOptimizeStatus")
    intAdapter.toJson(writer, value_.batteryOptimizeStatus)
    writer.name("bindAgree")
    intAdapter.toJson(writer, value_.bindAgree)
    writer.name("challengeStatus")
    // The two Boolean? properties go through booleanAdapter, so they appear as JSON true or false
    // rather than numbers.
    booleanAdapter.toJson(writer, value_.challengeStatus)
    writer.name("enableLog")
    intAdapter.toJson(writer, value_.enableLog)
    writer.name("floatingWindowStatus")
    intAdapter.toJson(writer, value_.floatingWindowStatus)
    writer.name("accessibilityStatus")
    intAdapter.toJson(writer, value_.accessibilityStatus)
    writer.name("id")
    intAdapter.toJson(writer, value_.id)
    writer.name("imChangeBackground")
    intAdapter.toJson(writer, value_.imChangeBackground)
    writer.name("imMsgBackgroundUrl")
    stringAdapter.toJson(writer, value_.imMsgBackgroundUrl)
    writer.name("imMsgBackgroundZipUrl")
    stringAdapter.toJson(writer, value_.imMsgBackgroundZipUrl)
    writer.name("imMsgBubbleColor")
    stringAdapter.toJson(writer, value_.imMsgBubbleColor)
    writer.name("imMsgColor")
    stringAdapter.toJson(writer, value_.imMsgColor)
    writer.name("imBackgroundSelectedId")
    intAdapter.toJson(writer, value_.imBackgroundSelectedId)
    writer.name("chatAppearance")
    intAdapter.toJson(writer, value_.chatAppearance)
    writer.name("inputSwitch")
    intAdapter.toJson(writer, value_.inputSwitch)
    writer.name("language")
    stringAdapter.toJson(writer, value_.language)
    writer.name("isActivitiesEnabled")
    intAdapter.toJson(writer, value_.isActivitiesEnabled)
    writer.name("isAnniversary")
    booleanAdapter.toJson(writer, value_.isAnniversary)
    writer.name("isPowerSaveMode")
    intAdapter.toJson(writer, value_.isPowerSaveMode)
    writer.name("liveActivityShow")
    intAdapter.toJson(writer, value_.liveActivityShow)
    writer.name("liveUpdateStatus")
    intAdapter.toJson(writer, value_.liveUpdateStatus)
    writer.name("locationSensitivity")
    intAdapter.toJson(writer, value_.locationSensitivity)
    writer.name("lockScreenShow")
    intAdapter.toJson(writer, value_.lockScreenShow)
    writer.name("lockScreenType")
    intAdapter.toJson(writer, value_.lockScreenType)
    writer.name("meetStatus")
    intAdapter.toJson(writer, value_.meetStatus)
    writer.name("miniReportMapShow")
    intAdapter.toJson(writer, value_.miniReportMapShow)
    writer.name("notifyStatus")
    intAdapter.toJson(writer, value_.notifyStatus)
    writer.name("openPowerStatus")
    intAdapter.toJson(writer, value_.openPowerStatus)
    writer.name("openStartupStatus")
    intAdapter.toJson(writer, value_.openStartupStatus)
    writer.name("phoneSearch")
    intAdapter.toJson(writer, value_.phoneSearch)
    writer.name("posNotice")
    intAdapter.toJson(writer, value_.posNotice)
    writer.name("posPermit")
    intAdapter.toJson(writer, value_.posPermit)
    writer.name("posSensitivity")
    intAdapter.toJson(writer, value_.posSensitivity)
    writer.name("posStatus")
    intAdapter.toJson(writer, value_.posStatus)
    writer.name("posTrace")
    intAdapter.toJson(writer, value_.posTrace)
    writer.name("readSwitch")
    intAdapter.toJson(writer, value_.readSwitch)
    writer.name("anniversaryDate")
    stringAdapter.toJson(writer, value_.anniversaryDate)
    writer.name("hasPassword")
    intAdapter.toJson(writer, value_.hasPassword)
    writer.name("autoVoipWakeMode")
    intAdapter.toJson(writer, value_.autoVoipWakeMode)
    writer.name("sleepModeStatus")
    intAdapter.toJson(writer, value_.sleepModeStatus)
    writer.name("sportStatus")
    intAdapter.toJson(writer, value_.sportStatus)
    writer.name("status")
    intAdapter.toJson(writer, value_.status)
    writer.name("systemLocationStatus")
    intAdapter.toJson(writer, value_.systemLocationStatus)
    writer.name("taskLockStatus")
    intAdapter.toJson(writer, value_.taskLockStatus)
    writer.name("tripNotice")
    intAdapter.toJson(writer, value_.tripNotice)
    writer.name("uid")
    intAdapter.toJson(writer, value_.uid)
    writer.name("wifiStatus")
    intAdapter.toJson(writer, value_.wifiStatus)
    writer.name("operatingEnvironment")
    intAdapter.toJson(writer, value_.operatingEnvironment)
    writer.name("actionStatus")
    intAdapter.toJson(writer, value_.actionStatus)
    writer.name("usageAccess")
    intAdapter.toJson(writer, value_.usageAccess)
    writer.name("backgroundRestrictedStatus")
    // Output order mirrors the options table. fromJson accepts keys in any order, so reordering
    // these writes changes only the text produced, not what reads back.
    intAdapter.toJson(writer, value_.backgroundRestrictedStatus)
    writer.endObject()
  }
}
