/*
 * Converts UserInfoBeanMiniReport to and from a JSON object with Moshi. fromJson walks the object
 * once: it matches each key against options, decodes the value with one of four shared value
 * adapters and clears that key's bit in a 32-bit mask. The mask then decides whether the plain
 * constructor is enough or whether a defaults constructor, found by reflection and cached in
 * constructorRef, must fill the absent fields. toJson writes all 24 fields back under the same
 * names, in declaration order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Resolves its value adapters once, from the given Moshi, when the adapter is built, and reuses
 * them for every call.
 */
internal class UserInfoBeanMiniReportJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoBeanMiniReport>() {
    /**
     * selectName returns a key's position in this list, and position i must match both when branch
     * i and bit i of mask. Reordering these names means renumbering both of those together.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("batteryNotice", "batteryNoticeVip", "tripNotice", "tripNoticeVip",
            "createTime", "challengeStatus", "id", "inSleepTime", "longTimeLimit", "nightPlayNotice",
            "nightPlayNoticeVip", "sleepTime", "status", "totalTimeLimit", "uid", "unlockLimit",
            "unlockNotice", "unlockNoticeVip", "updateTime", "wakeupNotice", "wakeupNoticeVip",
            "wakeupTime", "wifiNotice", "wifiNoticeVip")
    /**
     * Uses the boxed Integer type so that null stays representable; this one adapter serves every
     * Int? field, not only batteryNotice.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "batteryNotice")
    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "batteryNoticeVip")
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "createTime")
    /**
     * Shared by sleepTime and wakeupTime, the only String fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "sleepTime")

    @Volatile private var constructorRef: Constructor<UserInfoBeanMiniReport>? = null
    /**
     * Locals start as null so that keys absent from the JSON stay null until construction.
     */
    override fun fromJson(reader: JsonReader): UserInfoBeanMiniReport {
        var batteryNotice: Int? = null
        var batteryNoticeVip: Boolean? = null
        var tripNotice: Int? = null
        var tripNoticeVip: Boolean? = null
        var createTime: Long? = null
        var challengeStatus: Int? = null
        var id: Int? = null
        var inSleepTime: Boolean? = null
        var longTimeLimit: Int? = null
        var nightPlayNotice: Int? = null
        var nightPlayNoticeVip: Boolean? = null
        var sleepTime: String? = null
        var status: Int? = null
        var totalTimeLimit: Int? = null
        var uid: Int? = null
        var unlockLimit: Int? = null
        var unlockNotice: Int? = null
        var unlockNoticeVip: Boolean? = null
        var updateTime: Long? = null
        var wakeupNotice: Int? = null
        var wakeupNoticeVip: Boolean? = null
        var wakeupTime: String? = null
        var wifiNotice: Int? = null
        var wifiNoticeVip: Boolean? = null

        // Expects a JSON object here; any other token makes the reader throw before any field is
        // read.
        reader.beginObject()
        // -1 has all 32 bits set, and bit i stays set for as long as key i has not been seen.
        var mask: Int = -1
        while (reader.hasNext()) {
            // Keys not in options give -1 and are skipped together with their values, so extra
            // server fields are ignored.
            when (reader.selectName(options)) {
                -1 -> { reader.skipName(); reader.skipValue() }
                // Each branch clears the bit whose number equals its index, so 0xFFFFFFFE clears
                // bit 0. An explicit JSON null still clears it; only absent keys keep their bit.
                // For a repeated key the last value wins.
                0 -> { batteryNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { batteryNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                2 -> { tripNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFFB.toInt() }
                3 -> { tripNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFFF7.toInt() }
                4 -> { createTime = nullableLongAdapter.fromJson(reader); mask = mask and 0xFFFFFFEF.toInt() }
                5 -> { challengeStatus = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFDF.toInt() }
                6 -> { id = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFFBF.toInt() }
                7 -> { inSleepTime = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFF7F.toInt() }
                8 -> { longTimeLimit = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFEFF.toInt() }
                9 -> { nightPlayNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFFDFF.toInt() }
                10 -> { nightPlayNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFFFBFF.toInt() }
                11 -> { sleepTime = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFFFF7FF.toInt() }
                12 -> { status = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFEFFF.toInt() }
                13 -> { totalTimeLimit = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFDFFF.toInt() }
                14 -> { uid = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFFBFFF.toInt() }
                15 -> { unlockLimit = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFF7FFF.toInt() }
                16 -> { unlockNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFFEFFFF.toInt() }
                17 -> { unlockNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFFDFFFF.toInt() }
                18 -> { updateTime = nullableLongAdapter.fromJson(reader); mask = mask and 0xFFFBFFFF.toInt() }
                19 -> { wakeupNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFF7FFFF.toInt() }
                20 -> { wakeupNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFFEFFFFF.toInt() }
                21 -> { wakeupTime = nullableStringAdapter.fromJson(reader); mask = mask and 0xFFDFFFFF.toInt() }
                22 -> { wifiNotice = nullableIntAdapter.fromJson(reader); mask = mask and 0xFFBFFFFF.toInt() }
                // Index 23 clears bit 23, the highest bit in use; bits 24 to 31 are never cleared.
                23 -> { wifiNoticeVip = nullableBooleanAdapter.fromJson(reader); mask = mask and 0xFF7FFFFF.toInt() }
                else -> Unit
            }
        }
        // Consumes the closing brace so that the reader is positioned after this object.
        reader.endObject()
        // When all 24 keys have been seen, only the top 8 bits remain, giving exactly 0xFF000000,
        // so the direct constructor gets every argument. For example, a payload holding only
        // batteryNotice and tripNotice leaves 0xFFFFFFFA, which fails this test.
        if (mask == 0xFF000000.toInt()) {
            return UserInfoBeanMiniReport(
                batteryNotice, batteryNoticeVip, tripNotice, tripNoticeVip, createTime,
                challengeStatus, id, inSleepTime, longTimeLimit, nightPlayNotice, nightPlayNoticeVip,
                sleepTime, status, totalTimeLimit, uid, unlockLimit, unlockNotice, unlockNoticeVip,
                updateTime, wakeupNotice, wakeupNoticeVip, wakeupTime, wifiNotice, wifiNoticeVip)
        } else {
            // Kotlin's defaults constructor takes the 24 values, an Int bitmask and a marker
            // parameter. It is looked up by exact parameter types, so this list must stay in step
            // with the data class's parameters.
            val localConstructor = constructorRef ?: UserInfoBeanMiniReport::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
                Boolean::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Boolean::class.javaObjectType, String::class.java,
                Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                Long::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType,
                String::class.java, Int::class.javaObjectType, Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply {
                // Caches the constructor so the reflective lookup runs only on the first call that
                // has missing keys.
                constructorRef = this
            }
            // Each bit still set in mask tells the constructor to use that parameter's default,
            // which is null for every field here. The trailing null fills the marker slot.
            return localConstructor.newInstance(batteryNotice, batteryNoticeVip, tripNotice,
                tripNoticeVip, createTime, challengeStatus, id, inSleepTime, longTimeLimit,
                nightPlayNotice, nightPlayNoticeVip, sleepTime, status, totalTimeLimit, uid,
                unlockLimit, unlockNotice, unlockNoticeVip, updateTime, wakeupNotice,
                wakeupNoticeVip, wakeupTime, wifiNotice, wifiNoticeVip, mask, null)
        }
    }

    /**
     * Writes one JSON object whose keys are the same names that options reads, so output can be
     * read back by fromJson.
     */
    override fun toJson(writer: JsonWriter, value_: UserInfoBeanMiniReport?) {
        // A null report is rejected here; writing a null requires wrapping this adapter with
        // nullSafe().
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // Null fields go through the value adapters as well; whether they appear as JSON null or
        // are dropped depends on the writer's serializeNulls setting.
        writer.name("batteryNotice"); nullableIntAdapter.toJson(writer, value_.batteryNotice)
        writer.name("batteryNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.batteryNoticeVip)
        writer.name("tripNotice"); nullableIntAdapter.toJson(writer, value_.tripNotice)
        writer.name("tripNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.tripNoticeVip)
        writer.name("createTime"); nullableLongAdapter.toJson(writer, value_.createTime)
        writer.name("challengeStatus"); nullableIntAdapter.toJson(writer, value_.challengeStatus)
        writer.name("id"); nullableIntAdapter.toJson(writer, value_.id)
        writer.name("inSleepTime"); nullableBooleanAdapter.toJson(writer, value_.inSleepTime)
        writer.name("longTimeLimit"); nullableIntAdapter.toJson(writer, value_.longTimeLimit)
        writer.name("nightPlayNotice"); nullableIntAdapter.toJson(writer, value_.nightPlayNotice)
        writer.name("nightPlayNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.nightPlayNoticeVip)
        writer.name("sleepTime"); nullableStringAdapter.toJson(writer, value_.sleepTime)
        writer.name("status"); nullableIntAdapter.toJson(writer, value_.status)
        writer.name("totalTimeLimit"); nullableIntAdapter.toJson(writer, value_.totalTimeLimit)
        writer.name("uid"); nullableIntAdapter.toJson(writer, value_.uid)
        writer.name("unlockLimit"); nullableIntAdapter.toJson(writer, value_.unlockLimit)
        writer.name("unlockNotice"); nullableIntAdapter.toJson(writer, value_.unlockNotice)
        writer.name("unlockNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.unlockNoticeVip)
        writer.name("updateTime"); nullableLongAdapter.toJson(writer, value_.updateTime)
        writer.name("wakeupNotice"); nullableIntAdapter.toJson(writer, value_.wakeupNotice)
        writer.name("wakeupNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.wakeupNoticeVip)
        writer.name("wakeupTime"); nullableStringAdapter.toJson(writer, value_.wakeupTime)
        writer.name("wifiNotice"); nullableIntAdapter.toJson(writer, value_.wifiNotice)
        writer.name("wifiNoticeVip"); nullableBooleanAdapter.toJson(writer, value_.wifiNoticeVip)
        writer.endObject()
    }

    /**
     * 44 is the exact length of "GeneratedJsonAdapter(UserInfoBeanMiniReport)": 21 + 22 + 1.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("UserInfoBeanMiniReport").append(')')
    }
}
