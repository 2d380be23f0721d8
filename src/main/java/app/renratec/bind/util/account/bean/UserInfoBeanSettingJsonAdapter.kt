/*
 * Converts UserInfoBeanSetting to and from JSON through Moshi, handling 52 named keys with four
 * shared value adapters chosen by type (Int, Boolean, Long, String). Reading matches each key by
 * its index in a fixed name table, keeps the value in a local, and clears that key's bit in one of
 * two 32-bit masks. If every key was seen, the 52-argument constructor is called directly.
 * Otherwise the Kotlin default-arguments constructor is called by reflection, with the masks, so
 * absent keys take the class's declared defaults. Writing emits every property under the same
 * names, in table order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only here, to resolve the four value adapters once. After that, the
 * only state an instance changes is its constructor cache, so one adapter can serve many reads and
 * writes.
 */
class UserInfoBeanSettingJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoBeanSetting>() {

    /**
     * selectName returns a key's position in this table, and fromJson's when-branches and mask
     * bits are keyed to those positions. Inserting, removing or reordering a name means
     * renumbering every later branch and its mask constant.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "accurateStatus", "androidMiniReport", "anniversaryDayNotice", "anniversarySplashShow",
        "appLocationLevel", "batteryOptimizeStatus", "bindAgree", "challengeStatus", "createTime",
        "enableLog", "floatingWindowStatus", "id", "imChangeBackground", "imMsgBackgroundUrl",
        "imMsgBackgroundZipUrl", "imMsgBubbleColor", "imMsgColor", "imBackgroundSelectedId",
        "inputSwitch", "isActivitiesEnabled", "isAnniversary", "isPowerSaveMode",
        "liveActivityShow", "liveUpdateStatus", "lockScreenShow", "lockScreenType", "meetStatus",
        "miniReportMapShow", "notifyStatus", "openPowerStatus", "openStartupStatus",
        "phoneSearch", "posNotice", "posPermit", "posSensitivity", "posStatus", "posTrace",
        "readSwitch", "sleepModeStatus", "sportStatus", "status", "systemLocationStatus",
        "taskLockStatus", "tripNotice", "uid", "updateTime", "wifiStatus",
        "operatingEnvironment", "actionStatus", "usageAccess", "accessibilityStatus", "backgroundRestrictedStatus"
    )

    /**
     * The boxed class (Integer, not int) gets Moshi's null-tolerant adapter, so a JSON null reads
     * as null instead of failing. Each adapter is shared by every field of its type; the trailing
     * string is only the name passed with the lookup.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "accurateStatus")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "challengeStatus")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "createTime")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "imMsgBackgroundUrl")

    @Volatile
    private var cachedConstructor: Constructor<UserInfoBeanSetting>? = null

    /**
     * Reads one JSON object. A key missing from the input leaves its local null and its mask bit
     * set. A key present, even with a JSON null, clears its bit, so its explicit value is passed
     * instead of the default.
     */
    override fun fromJson(reader: JsonReader): UserInfoBeanSetting {
        reader.beginObject()
        // All bits start set (-1). Bit i stands for the key at table index i, for indices 0 to 31.
        var m1 = -1
        var accurateStatus: Int? = null
        var androidMiniReport: Int? = null
        var anniversaryDayNotice: Int? = null
        var anniversarySplashShow: Int? = null
        var appLocationLevel: Int? = null
        var batteryOptimizeStatus: Int? = null
        var bindAgree: Int? = null
        var challengeStatus: Boolean? = null
        var createTime: Long? = null
        var enableLog: Int? = null
        var floatingWindowStatus: Int? = null
        var id: Int? = null
        var imChangeBackground: Int? = null
        var imMsgBackgroundUrl: String? = null
        var imMsgBackgroundZipUrl: String? = null
        var imMsgBubbleColor: String? = null
        var imMsgColor: String? = null
        var imBackgroundSelectedId: Int? = null
        var inputSwitch: Int? = null
        var isActivitiesEnabled: Int? = null
        var isAnniversary: Boolean? = null
        var isPowerSaveMode: Int? = null
        var liveActivityShow: Int? = null
        var liveUpdateStatus: Int? = null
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
        var sleepModeStatus: Int? = null
        var sportStatus: Int? = null
        var status: Int? = null
        var systemLocationStatus: Int? = null
        var taskLockStatus: Int? = null
        var tripNotice: Int? = null
        var uid: Int? = null
        var updateTime: Long? = null
        var wifiStatus: Int? = null
        var operatingEnvironment: Int? = null
        var actionStatus: Int? = null
        var usageAccess: Int? = null
        var accessibilityStatus: Int? = null
        var backgroundRestrictedStatus: Int? = null
        // Holds indices 32 to 51 as bits 0 to 19. Bits 20 to 31 are never cleared.
        var m2 = -1

        // A name not in the table makes selectName return -1, and both the name and its value are
        // skipped. A repeated key overwrites its local, and clearing an already cleared bit
        // changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each constant is the complement of one bit: -2 is ~1 and clears bit 0, -3 is ~2
                // and clears bit 1, -5 is ~4 and clears bit 2.
                0 -> { accurateStatus = integerAdapter.fromJson(reader); m1 = m1 and -2 }
                1 -> { androidMiniReport = integerAdapter.fromJson(reader); m1 = m1 and -3 }
                2 -> { anniversaryDayNotice = integerAdapter.fromJson(reader); m1 = m1 and -5 }
                3 -> { anniversarySplashShow = integerAdapter.fromJson(reader); m1 = m1 and -9 }
                4 -> { appLocationLevel = integerAdapter.fromJson(reader); m1 = m1 and -17 }
                5 -> { batteryOptimizeStatus = integerAdapter.fromJson(reader); m1 = m1 and -33 }
                6 -> { bindAgree = integerAdapter.fromJson(reader); m1 = m1 and -65 }
                // Indices 7 and 20 read Boolean, 8 and 45 read Long, and 13 to 16 read String; all
                // others read Int. This must agree with the parameter types in the reflective
                // lookup below.
                7 -> { challengeStatus = booleanAdapter.fromJson(reader); m1 = m1 and -129 }
                8 -> { createTime = longAdapter.fromJson(reader); m1 = m1 and -257 }
                9 -> { enableLog = integerAdapter.fromJson(reader); m1 = m1 and -513 }
                10 -> { floatingWindowStatus = integerAdapter.fromJson(reader); m1 = m1 and -1025 }
                11 -> { id = integerAdapter.fromJson(reader); m1 = m1 and -2049 }
                12 -> { imChangeBackground = integerAdapter.fromJson(reader); m1 = m1 and -4097 }
                13 -> { imMsgBackgroundUrl = stringAdapter.fromJson(reader); m1 = m1 and -8193 }
                14 -> { imMsgBackgroundZipUrl = stringAdapter.fromJson(reader); m1 = m1 and -16385 }
                15 -> { imMsgBubbleColor = stringAdapter.fromJson(reader); m1 = m1 and -32769 }
                16 -> { imMsgColor = stringAdapter.fromJson(reader); m1 = m1 and -65537 }
                17 -> { imBackgroundSelectedId = integerAdapter.fromJson(reader); m1 = m1 and -131073 }
                18 -> { inputSwitch = integerAdapter.fromJson(reader); m1 = m1 and -262145 }
                19 -> { isActivitiesEnabled = integerAdapter.fromJson(reader); m1 = m1 and -524289 }
                20 -> { isAnniversary = booleanAdapter.fromJson(reader); m1 = m1 and -1048577 }
                21 -> { isPowerSaveMode = integerAdapter.fromJson(reader); m1 = m1 and -2097153 }
                22 -> { liveActivityShow = integerAdapter.fromJson(reader); m1 = m1 and -4194305 }
                23 -> { liveUpdateStatus = integerAdapter.fromJson(reader); m1 = m1 and -8388609 }
                24 -> { lockScreenShow = integerAdapter.fromJson(reader); m1 = m1 and -16777217 }
                25 -> { lockScreenType = integerAdapter.fromJson(reader); m1 = m1 and -33554433 }
                26 -> { meetStatus = integerAdapter.fromJson(reader); m1 = m1 and -67108865 }
                27 -> { miniReportMapShow = integerAdapter.fromJson(reader); m1 = m1 and -134217729 }
                28 -> { notifyStatus = integerAdapter.fromJson(reader); m1 = m1 and -268435457 }
                29 -> { openPowerStatus = integerAdapter.fromJson(reader); m1 = m1 and -536870913 }
                30 -> { openStartupStatus = integerAdapter.fromJson(reader); m1 = m1 and -1073741825 }
                // Int.MAX_VALUE is ~(1 shl 31), so it clears the sign bit. With all 32 keys seen,
                // m1 ends at exactly 0.
                31 -> { phoneSearch = integerAdapter.fromJson(reader); m1 = m1 and Int.MAX_VALUE }
                // m2 restarts at bit 0 for index 32, so posNotice uses the same -2 constant as
                // accurateStatus.
                32 -> { posNotice = integerAdapter.fromJson(reader); m2 = m2 and -2 }
                33 -> { posPermit = integerAdapter.fromJson(reader); m2 = m2 and -3 }
                34 -> { posSensitivity = integerAdapter.fromJson(reader); m2 = m2 and -5 }
                35 -> { posStatus = integerAdapter.fromJson(reader); m2 = m2 and -9 }
                36 -> { posTrace = integerAdapter.fromJson(reader); m2 = m2 and -17 }
                37 -> { readSwitch = integerAdapter.fromJson(reader); m2 = m2 and -33 }
                38 -> { sleepModeStatus = integerAdapter.fromJson(reader); m2 = m2 and -65 }
                39 -> { sportStatus = integerAdapter.fromJson(reader); m2 = m2 and -129 }
                40 -> { status = integerAdapter.fromJson(reader); m2 = m2 and -257 }
                41 -> { systemLocationStatus = integerAdapter.fromJson(reader); m2 = m2 and -513 }
                42 -> { taskLockStatus = integerAdapter.fromJson(reader); m2 = m2 and -1025 }
                43 -> { tripNotice = integerAdapter.fromJson(reader); m2 = m2 and -2049 }
                44 -> { uid = integerAdapter.fromJson(reader); m2 = m2 and -4097 }
                45 -> { updateTime = longAdapter.fromJson(reader); m2 = m2 and -8193 }
                46 -> { wifiStatus = integerAdapter.fromJson(reader); m2 = m2 and -16385 }
                47 -> { operatingEnvironment = integerAdapter.fromJson(reader); m2 = m2 and -32769 }
                48 -> { actionStatus = integerAdapter.fromJson(reader); m2 = m2 and -65537 }
                49 -> { usageAccess = integerAdapter.fromJson(reader); m2 = m2 and -131073 }
                50 -> { accessibilityStatus = integerAdapter.fromJson(reader); m2 = m2 and -262145 }
                // -524289 is ~(1 shl 19), the highest bit m2 uses.
                51 -> { backgroundRestrictedStatus = integerAdapter.fromJson(reader); m2 = m2 and -524289 }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        // Consumes the closing brace. It must run before construction so the reader is left
        // positioned after this object for any enclosing parse.
        reader.endObject()

        // -1048576 is ~0xFFFFF: bits 20 to 31 set, bits 0 to 19 clear. The test therefore means
        // every one of the 52 keys appeared. Example: input lacking "uid" (index 44, m2 bit 12)
        // leaves m2 = -1048576 or 4096 = -1044480, so this branch is skipped and the reflective
        // path runs.
        if (m1 == 0 && m2 == -1048576) {
            // With every key supplied, no default is needed, and a plain constructor call avoids
            // reflection.
            return UserInfoBeanSetting(
                accurateStatus, androidMiniReport, anniversaryDayNotice, anniversarySplashShow,
                appLocationLevel, batteryOptimizeStatus, bindAgree, challengeStatus, createTime,
                enableLog, floatingWindowStatus, id, imChangeBackground, imMsgBackgroundUrl,
                imMsgBackgroundZipUrl, imMsgBubbleColor, imMsgColor, imBackgroundSelectedId,
                inputSwitch, isActivitiesEnabled, isAnniversary, isPowerSaveMode,
                liveActivityShow, liveUpdateStatus, lockScreenShow, lockScreenType, meetStatus,
                miniReportMapShow, notifyStatus, openPowerStatus, openStartupStatus,
                phoneSearch, posNotice, posPermit, posSensitivity, posStatus, posTrace,
                readSwitch, sleepModeStatus, sportStatus, status, systemLocationStatus,
                taskLockStatus, tripNotice, uid, updateTime, wifiStatus,
                operatingEnvironment, actionStatus, usageAccess, accessibilityStatus,
                backgroundRestrictedStatus
            )
        }

        // The lookup names the Kotlin synthetic constructor: the 52 parameters in declared order,
        // then two Int masks, then Moshi's marker type. Any change to the class's parameter list
        // or types must be copied here, or getDeclaredConstructor throws NoSuchMethodException on
        // the first partial input.
        var ctor = cachedConstructor
        if (ctor == null) {
            ctor = UserInfoBeanSetting::class.java.getDeclaredConstructor(
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, java.lang.Boolean::class.java, java.lang.Long::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, java.lang.Boolean::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                java.lang.Long::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java, Integer::class.java, Integer::class.java,
                Integer::class.java,
                Integer.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
        }
        // In this constructor a set mask bit tells the parameter at that position to use its
        // declared default, so keys absent from the JSON get defaults while present ones keep
        // their read values. The final null fills the marker slot. Exceptions from reflection or
        // from the constructor are not caught here.
        return ctor.newInstance(
            accurateStatus, androidMiniReport, anniversaryDayNotice, anniversarySplashShow,
            appLocationLevel, batteryOptimizeStatus, bindAgree, challengeStatus, createTime,
            enableLog, floatingWindowStatus, id, imChangeBackground, imMsgBackgroundUrl,
            imMsgBackgroundZipUrl, imMsgBubbleColor, imMsgColor, imBackgroundSelectedId,
            inputSwitch, isActivitiesEnabled, isAnniversary, isPowerSaveMode,
            liveActivityShow, liveUpdateStatus, lockScreenShow, lockScreenType, meetStatus,
            miniReportMapShow, notifyStatus, openPowerStatus, openStartupStatus,
            phoneSearch, posNotice, posPermit, posSensitivity, posStatus, posTrace,
            readSwitch, sleepModeStatus, sportStatus, status, systemLocationStatus,
            taskLockStatus, tripNotice, uid, updateTime, wifiStatus,
            operatingEnvironment, actionStatus, usageAccess, accessibilityStatus,
            backgroundRestrictedStatus, m1, m2, null
        )
    }

    /**
     * Writes all 52 properties in table order, using the same names that fromJson matches, so
     * output read back by fromJson fills every key and takes the direct-constructor branch.
     */
    override fun toJson(writer: JsonWriter, value: UserInfoBeanSetting?) {
        // Passing null is rejected; callers that must write null values wrap this adapter with
        // nullSafe(), as the message says.
        if (value == null) throw NullPointerException("""value_ was null! Wrap in .nullSafe() to write nullable values.""")
        writer.beginObject()
        // Null properties go through the boxed adapters as JSON null. Moshi's JsonWriter drops
        // such a name and value unless serializeNulls is enabled on the writer.
        writer.name("accurateStatus"); integerAdapter.toJson(writer, value.accurateStatus)
        writer.name("androidMiniReport"); integerAdapter.toJson(writer, value.androidMiniReport)
        writer.name("anniversaryDayNotice"); integerAdapter.toJson(writer, value.anniversaryDayNotice)
        writer.name("anniversarySplashShow"); integerAdapter.toJson(writer, value.anniversarySplashShow)
        writer.name("appLocationLevel"); integerAdapter.toJson(writer, value.appLocationLevel)
        writer.name("batteryOptimizeStatus"); integerAdapter.toJson(writer, value.batteryOptimizeStatus)
        writer.name("bindAgree"); integerAdapter.toJson(writer, value.bindAgree)
        writer.name("challengeStatus"); booleanAdapter.toJson(writer, value.challengeStatus)
        writer.name("createTime"); longAdapter.toJson(writer, value.createTime)
        writer.name("enableLog"); integerAdapter.toJson(writer, value.enableLog)
        writer.name("floatingWindowStatus"); integerAdapter.toJson(writer, value.floatingWindowStatus)
        writer.name("id"); integerAdapter.toJson(writer, value.id)
        writer.name("imChangeBackground"); integerAdapter.toJson(writer, value.imChangeBackground)
        writer.name("imMsgBackgroundUrl"); stringAdapter.toJson(writer, value.imMsgBackgroundUrl)
        writer.name("imMsgBackgroundZipUrl"); stringAdapter.toJson(writer, value.imMsgBackgroundZipUrl)
        writer.name("imMsgBubbleColor"); stringAdapter.toJson(writer, value.imMsgBubbleColor)
        writer.name("imMsgColor"); stringAdapter.toJson(writer, value.imMsgColor)
        writer.name("imBackgroundSelectedId"); integerAdapter.toJson(writer, value.imBackgroundSelectedId)
        writer.name("inputSwitch"); integerAdapter.toJson(writer, value.inputSwitch)
        writer.name("isActivitiesEnabled"); integerAdapter.toJson(writer, value.isActivitiesEnabled)
        writer.name("isAnniversary"); booleanAdapter.toJson(writer, value.isAnniversary)
        writer.name("isPowerSaveMode"); integerAdapter.toJson(writer, value.isPowerSaveMode)
        writer.name("liveActivityShow"); integerAdapter.toJson(writer, value.liveActivityShow)
        writer.name("liveUpdateStatus"); integerAdapter.toJson(writer, value.liveUpdateStatus)
        writer.name("lockScreenShow"); integerAdapter.toJson(writer, value.lockScreenShow)
        writer.name("lockScreenType"); integerAdapter.toJson(writer, value.lockScreenType)
        writer.name("meetStatus"); integerAdapter.toJson(writer, value.meetStatus)
        writer.name("miniReportMapShow"); integerAdapter.toJson(writer, value.miniReportMapShow)
        writer.name("notifyStatus"); integerAdapter.toJson(writer, value.notifyStatus)
        writer.name("openPowerStatus"); integerAdapter.toJson(writer, value.openPowerStatus)
        writer.name("openStartupStatus"); integerAdapter.toJson(writer, value.openStartupStatus)
        writer.name("phoneSearch"); integerAdapter.toJson(writer, value.phoneSearch)
        writer.name("posNotice"); integerAdapter.toJson(writer, value.posNotice)
        writer.name("posPermit"); integerAdapter.toJson(writer, value.posPermit)
        writer.name("posSensitivity"); integerAdapter.toJson(writer, value.posSensitivity)
        writer.name("posStatus"); integerAdapter.toJson(writer, value.posStatus)
        writer.name("posTrace"); integerAdapter.toJson(writer, value.posTrace)
        writer.name("readSwitch"); integerAdapter.toJson(writer, value.readSwitch)
        writer.name("sleepModeStatus"); integerAdapter.toJson(writer, value.sleepModeStatus)
        writer.name("sportStatus"); integerAdapter.toJson(writer, value.sportStatus)
        writer.name("status"); integerAdapter.toJson(writer, value.status)
        writer.name("systemLocationStatus"); integerAdapter.toJson(writer, value.systemLocationStatus)
        writer.name("taskLockStatus"); integerAdapter.toJson(writer, value.taskLockStatus)
        writer.name("tripNotice"); integerAdapter.toJson(writer, value.tripNotice)
        writer.name("uid"); integerAdapter.toJson(writer, value.uid)
        writer.name("updateTime"); longAdapter.toJson(writer, value.updateTime)
        writer.name("wifiStatus"); integerAdapter.toJson(writer, value.wifiStatus)
        writer.name("operatingEnvironment"); integerAdapter.toJson(writer, value.operatingEnvironment)
        writer.name("actionStatus"); integerAdapter.toJson(writer, value.actionStatus)
        writer.name("usageAccess"); integerAdapter.toJson(writer, value.usageAccess)
        writer.name("accessibilityStatus"); integerAdapter.toJson(writer, value.accessibilityStatus)
        writer.name("backgroundRestrictedStatus"); integerAdapter.toJson(writer, value.backgroundRestrictedStatus)
        // Closes the object. Every beginObject here is matched, so the writer's nesting stays
        // balanced for any enclosing document.
        writer.endObject()
    }

    /**
     * Gives a fixed label naming the target class, shown when the adapter appears in logs or error
     * text.
     */
    override fun toString(): String {
        return ("GeneratedJsonAdapter(" + "UserInfoBeanSetting" + ')')
    }
}
