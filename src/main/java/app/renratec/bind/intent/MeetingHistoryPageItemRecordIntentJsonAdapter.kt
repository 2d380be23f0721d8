/*
 * Reads and writes MeetingHistoryPageItemRecordIntent as a JSON object with the keys content,
 * timeStr, dateStr and iconRes. fromJson matches each name against options, decodes the value and
 * clears that key's bit in a mask. With every key present, it calls the primary constructor.
 * Otherwise it calls the reflected default-arguments constructor with the mask, which fills in the
 * defaults for missing keys. toJson writes all four keys in the options order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MeetingHistoryPageItemRecordIntentJsonAdapter(moshi: Moshi) : JsonAdapter<MeetingHistoryPageItemRecordIntent>() {
    /**
     * The index order 0 to 3 ties each name to its when branch and to mask bits 0 to 3.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content", "timeStr", "dateStr", "iconRes")
    /**
     * One String adapter serves content, timeStr and dateStr.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "content"
        )
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "iconRes"
        )
    /**
     * Volatile so that a constructor cached on one thread is seen by the others; a lookup race
     * only repeats the reflection.
     */
    @Volatile
    private var constructorRef: Constructor<MeetingHistoryPageItemRecordIntent>? = null

    override fun fromJson(reader: JsonReader): MeetingHistoryPageItemRecordIntent {
        reader.beginObject()
        var content: String? = null
        var timeStr: String? = null
        var dateStr: String? = null
        // Starts as 0 rather than null because the default constructor's iconRes parameter is a
        // primitive int, which cannot receive null when the key is missing.
        var iconRes: Int? = 0
        // Every bit starts set; each key that is read clears its bit.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "content",
                        "content",
                        reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    timeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeStr",
                        "timeStr",
                        reader
                    )
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    dateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dateStr",
                        "dateStr",
                        reader
                    )
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    // An explicit null throws here, whereas a missing key leaves 0 and lets the
                    // default apply.
                    iconRes = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "iconRes",
                        "iconRes",
                        reader
                    )
                    mask = mask and 0xfffffff7.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 has bits 0 to 3 cleared, so all four keys were read.
        if (mask == 0xfffffff0.toInt()) {
            return MeetingHistoryPageItemRecordIntent(
                content = content!!,
                timeStr = timeStr!!,
                dateStr = dateStr!!,
                iconRes = iconRes!!
            )
        } else {
            // Some properties were absent: use the synthetic constructor that applies defaults.
            val localConstructor =
                constructorRef
                    ?: MeetingHistoryPageItemRecordIntent::class.java.getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Later partial objects reuse this cached constructor.
                        constructorRef = it
                    }
            // For example, with only timeStr absent, bits 0, 2 and 3 are cleared, giving mask
            // 0xfffffff2. Bit 1 stays set, so timeStr takes its default "" in place of the passed
            // null.
            return localConstructor.newInstance(
                content,
                timeStr,
                dateStr,
                iconRes,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MeetingHistoryPageItemRecordIntent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All four keys are always written, so the output reads back through the all-present
            // path.
            writer.beginObject()
            writer.name("content")
            stringAdapter.toJson(writer, value.content)
            writer.name("timeStr")
            stringAdapter.toJson(writer, value.timeStr)
            writer.name("dateStr")
            stringAdapter.toJson(writer, value.dateStr)
            writer.name("iconRes")
            intAdapter.toJson(writer, value.iconRes
            )
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 56 only presizes the builder; the result is
        // "GeneratedJsonAdapter(MeetingHistoryPageItemRecordIntent)".
        val stringBuilder = StringBuilder(56)
        stringBuilder.append("GeneratedJsonAdapter(").append("MeetingHistoryPageItemRecordIntent")
            .append(')')
        return stringBuilder.toString()
    }
}
