/*
 * Converts SafeGuardDynamicConfig to and from a JSON object with the keys dynamicNotice,
 * dynamicNoticeMode and dynamicNoticeTime. fromJson walks the object once. It matches each key
 * against the options table, reads the value through the shared int or string adapter, and clears
 * one mask bit per key it sees. After the object closes, the mask picks either the primary
 * constructor or a reflectively found default-filling constructor cached in constructorRef. toJson
 * writes all three properties in a fixed order.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardDynamicConfigJsonAdapter(moshi: Moshi) :
    JsonAdapter<SafeGuardDynamicConfig>() {
    /**
     * selectName returns a key's index in this list, so the when branches in fromJson must use the
     * same order: 0 dynamicNotice, 1 dynamicNoticeMode, 2 dynamicNoticeTime.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dynamicNotice",
        "dynamicNoticeMode", "dynamicNoticeTime")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
        emptySet(), "dynamicNotice")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "dynamicNoticeTime")

    @Volatile
    private var constructorRef: Constructor<SafeGuardDynamicConfig>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SafeGuardDynamicConfig)"
    }

    override fun fromJson(reader: JsonReader): SafeGuardDynamicConfig {
        // These starting values are placeholders: a property left unread keeps its mask bit set,
        // so the default-filling constructor replaces whatever is passed for it.
        var dynamicNotice: Int? = 0
        var dynamicNoticeMode: Int? = 0
        var dynamicNoticeTime: String? = null

        // -1 has every bit set; bit 0, 1 or 2 is cleared once dynamicNotice, dynamicNoticeMode or
        // dynamicNoticeTime is read.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dynamicNotice = intAdapter.fromJson(reader)
                    // An explicit JSON null fails here through Util.unexpectedNull instead of
                    // falling back to a default; only an absent key gets the default.
                    if (dynamicNotice == null) {
                        throw Util.unexpectedNull("dynamicNotice",
                            "dynamicNotice",
                            reader)
                    }
                    mask0 = mask0 and 1.inv()

                }
                1 -> {
                    dynamicNoticeMode = intAdapter.fromJson(reader)
                    if (dynamicNoticeMode == null) {
                        throw Util.unexpectedNull("dynamicNoticeMode",
                            "dynamicNoticeMode",
                            reader)
                    }
                    mask0 = mask0 and 2.inv()

                }
                2 -> {
                    dynamicNoticeTime = stringAdapter.fromJson(reader)
                    if (dynamicNoticeTime == null) {
                        throw Util.unexpectedNull("dynamicNoticeTime",
                            "dynamicNoticeTime",
                            reader)
                    }
                    mask0 = mask0 and 4.inv()

                }
            }
        }
        reader.endObject()
        // 7.inv() is the mask with bits 0 to 2 cleared, so all three keys were read; JSON holding
        // only dynamicNotice leaves mask0 at -2, with bits 1 and 2 still set, and takes the else
        // branch.
        if (mask0 == 7.inv()) {
            return SafeGuardDynamicConfig(
                dynamicNotice = dynamicNotice!!,
                dynamicNoticeMode = dynamicNoticeMode!!,
                dynamicNoticeTime = dynamicNoticeTime as String
            )
        } else {
            // Bits still set mark properties missing from the JSON; the synthetic constructor fills in their defaults.
            val localConstructor: Constructor<SafeGuardDynamicConfig> =
                this.constructorRef ?:

                SafeGuardDynamicConfig::class.java.getDeclaredConstructor(
                    Integer.TYPE, Integer.TYPE, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)

                        .also { this.constructorRef = it }
            return localConstructor.newInstance(
                dynamicNotice,
                dynamicNoticeMode,
                dynamicNoticeTime,
                mask0,
                null
            )

        }
    }

    override fun toJson(writer: JsonWriter, safeGuardDynamicConfig: SafeGuardDynamicConfig?) {
        if (safeGuardDynamicConfig == null) {
            // Null objects are refused; callers that need null support must wrap this adapter with
            // nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("dynamicNotice")

        intAdapter.toJson(writer, safeGuardDynamicConfig.dynamicNotice)

        writer.name("dynamicNoticeMode")

        intAdapter.toJson(writer, safeGuardDynamicConfig.dynamicNoticeMode)

        writer.name("dynamicNoticeTime")

        stringAdapter.toJson(writer, safeGuardDynamicConfig.dynamicNoticeTime)

        writer.endObject()
    }
}
