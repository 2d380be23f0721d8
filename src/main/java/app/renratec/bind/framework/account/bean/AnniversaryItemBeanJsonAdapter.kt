/*
 * Converts AnniversaryItemBean to and from a JSON object using Moshi, matching seventeen property
 * names by their position in the options table. fromJson reads each known key with one of three
 * shared adapters (Int, String or Long) and skips unknown keys. Each time it reads a defaulted
 * property it clears that property's bit in mask0. If all sixteen defaulted properties were read,
 * it calls the normal constructor. Otherwise it looks up the Kotlin defaults constructor, caches
 * it in cachedConstructor, and passes the mask so that absent properties take their declared
 * defaults; toJson writes every property back in the same order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Each adapter is resolved once, when this instance is built, and is reused for every read and
 * write.
 */
class AnniversaryItemBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AnniversaryItemBean>() {
    /**
     * selectName returns positions in this list, and the when branches in fromJson depend on this
     * exact order, so inserting a name shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "clockUid", "clockNickname", "clockNickAvatar", "clockEmotion", "clockTime",
        "clockAnniversary", "birthUid", "birthNickname", "birthAvatar", "birthday", "birthDiff",
        "timestamp", "bindTime", "videoDurations", "videoLastTime", "desc")

    /**
     * One Int adapter serves all four Int properties: type, clockUid, clockAnniversary and
     * birthUid.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "type")

    /**
     * Shared by the seven String properties, from clockNickname through desc.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "clockNickname")

    /**
     * Shared by the six Long properties: clockTime, birthDiff, timestamp, bindTime, videoDurations
     * and videoLastTime.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "clockTime")

    @Volatile
    private var cachedConstructor: Constructor<AnniversaryItemBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"AnniversaryItemBean"})"

    /**
     * Throws if the input is not an object, if any known key holds JSON null, or if type is
     * absent.
     */
    override fun fromJson(reader: JsonReader): AnniversaryItemBean {
        // type starts as null so that its absence can be detected and reported as a missing
        // property at the end.
        var type: Int? = null
        // All bits start set, and bit n stands for constructor parameter n; clearing a bit records
        // that the property was read. Bit 0 (type) is never cleared, because type has no default.
        var mask0 = -1
        // Starting values of the defaulted locals are never used as results: in the reflective
        // path their mask bits stay set, so the constructor substitutes the declared defaults
        // instead.
        var clockUid: Int? = 0
        var clockNickname: String? = null
        var clockNickAvatar: String? = null
        var clockEmotion: String? = null
        var clockTime: Long? = 0L
        var clockAnniversary: Int? = 0
        var birthUid: Int? = 0
        var birthNickname: String? = null
        var birthAvatar: String? = null
        var birthday: String? = null
        var birthDiff: Long? = 0L
        var timestamp: Long? = 0L
        var bindTime: Long? = 0L
        var videoDurations: Long? = 0L
        var videoLastTime: Long? = 0L
        var desc: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unknown key; if a key
            // repeats, the later value overwrites the earlier one and the already-cleared bit
            // stays cleared.
            when (reader.selectName(options)) {
                -1 -> {
                    // The unknown name and its whole value are both consumed, so the next loop
                    // pass starts at the next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is rejected here and in every other branch, instead of
                    // being treated like an absent key.
                    type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                }
                1 -> {
                    clockUid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockUid", "clockUid",
                        reader)
                    // Clears bit 1: -1 and 0xfffffffd gives 0xfffffffd. Each later branch clears
                    // the next bit in turn.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    clockNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockNickname",
                        "clockNickname", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    clockNickAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockNickAvatar",
                        "clockNickAvatar", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    clockEmotion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockEmotion",
                        "clockEmotion", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    clockTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockTime",
                        "clockTime", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    clockAnniversary = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clockAnniversary",
                        "clockAnniversary", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    birthUid = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthUid", "birthUid",
                        reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    birthNickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthNickname",
                        "birthNickname", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                9 -> {
                    birthAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthAvatar",
                        "birthAvatar", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }
                10 -> {
                    birthday = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthday",
                        "birthday", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }
                11 -> {
                    birthDiff = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDiff",
                        "birthDiff", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }
                12 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
                        "timestamp", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }
                13 -> {
                    bindTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bindTime",
                        "bindTime", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }
                14 -> {
                    videoDurations = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoDurations",
                        "videoDurations", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }
                15 -> {
                    videoLastTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("videoLastTime",
                        "videoLastTime", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }
                16 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
                    // desc clears bit 16, the highest bit in use, so bits 17 to 31 always stay
                    // set.
                    mask0 = mask0 and 0xfffeffff.toInt()
                }
            }
        }
        reader.endObject()
        // This equals 0xfffe0001 only when bits 1 to 16 are all clear and bit 0 is set, meaning
        // every defaulted property was read. Example: JSON holding only type and clockUid leaves
        // 0xfffffffd, so the reflective branch runs.
        if (mask0 == 0xfffe0001.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return AnniversaryItemBean(
                type = type ?: throw Util.missingProperty("type", "type", reader),
                clockUid = clockUid as Int,
                clockNickname = clockNickname as String,
                clockNickAvatar = clockNickAvatar as String,
                clockEmotion = clockEmotion as String,
                clockTime = clockTime as Long,
                clockAnniversary = clockAnniversary as Int,
                birthUid = birthUid as Int,
                birthNickname = birthNickname as String,
                birthAvatar = birthAvatar as String,
                birthday = birthday as String,
                birthDiff = birthDiff as Long,
                timestamp = timestamp as Long,
                bindTime = bindTime as Long,
                videoDurations = videoDurations as Long,
                videoLastTime = videoLastTime as Long,
                desc = desc as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<AnniversaryItemBean> = this.cachedConstructor
                ?: AnniversaryItemBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // The arguments must follow the parameter list above: the seventeen values, then
            // mask0, whose set bits tell the constructor which parameters get their defaults, then
            // null in the marker slot. type is required on this path too.
            return localConstructor.newInstance(
                type ?: throw Util.missingProperty("type", "type", reader),
                clockUid,
                clockNickname,
                clockNickAvatar,
                clockEmotion,
                clockTime,
                clockAnniversary,
                birthUid,
                birthNickname,
                birthAvatar,
                birthday,
                birthDiff,
                timestamp,
                bindTime,
                videoDurations,
                videoLastTime,
                desc,
                mask0,
                null
            )
        }
    }

    /**
     * Always writes all seventeen names, including properties whose values equal their defaults. A
     * null value throws unless the adapter is wrapped with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: AnniversaryItemBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("clockUid")
        intAdapter.toJson(writer, value_.clockUid)
        writer.name("clockNickname")
        stringAdapter.toJson(writer, value_.clockNickname)
        writer.name("clockNickAvatar")
        stringAdapter.toJson(writer, value_.clockNickAvatar)
        writer.name("clockEmotion")
        stringAdapter.toJson(writer, value_.clockEmotion)
        writer.name("clockTime")
        longAdapter.toJson(writer, value_.clockTime)
        writer.name("clockAnniversary")
        intAdapter.toJson(writer, value_.clockAnniversary)
        writer.name("birthUid")
        intAdapter.toJson(writer, value_.birthUid)
        writer.name("birthNickname")
        stringAdapter.toJson(writer, value_.birthNickname)
        writer.name("birthAvatar")
        stringAdapter.toJson(writer, value_.birthAvatar)
        writer.name("birthday")
        stringAdapter.toJson(writer, value_.birthday)
        writer.name("birthDiff")
        longAdapter.toJson(writer, value_.birthDiff)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.name("bindTime")
        longAdapter.toJson(writer, value_.bindTime)
        writer.name("videoDurations")
        longAdapter.toJson(writer, value_.videoDurations)
        writer.name("videoLastTime")
        longAdapter.toJson(writer, value_.videoLastTime)
        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)
        writer.endObject()
    }
}
