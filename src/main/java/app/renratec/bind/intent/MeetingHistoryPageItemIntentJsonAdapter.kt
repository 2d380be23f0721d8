/*
 * Converts MeetingHistoryPageItemIntent to and from a JSON object with the keys dateStr and list.
 * fromJson decodes each key through its adapter and records each key it reads in a bit mask. If
 * both keys were read, it calls the primary constructor; otherwise it uses the reflected
 * default-arguments constructor so that missing keys take their defaults. toJson always writes
 * both keys.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class MeetingHistoryPageItemIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<MeetingHistoryPageItemIntent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dateStr", "list")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "dateStr")
    /**
     * The list is requested as List<MeetingHistoryPageItemRecordIntent>, so Moshi decodes each
     * element with the record adapter.
     */
    private val listAdapter: JsonAdapter<MutableList<MeetingHistoryPageItemRecordIntent>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                MeetingHistoryPageItemRecordIntent::class.java
            ),
            emptySet(),
            "list"
        )
    @Volatile
    private var constructorRef: Constructor<MeetingHistoryPageItemIntent>? = null

    override fun fromJson(reader: JsonReader): MeetingHistoryPageItemIntent {
        reader.beginObject()
        var dateStr: String? = null
        var list: MutableList<MeetingHistoryPageItemRecordIntent>? = null
        // Bit 0 stands for dateStr and bit 1 for list; a bit still set at the end marks a key that
        // was absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    dateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "dateStr",
                        "dateStr",
                        reader
                    )
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null list throws instead of defaulting to an empty list.
                    list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were read.
        if (mask == 0xfffffffc.toInt()) {
            return MeetingHistoryPageItemIntent(dateStr = dateStr!!, list = list!!)
        } else {
            // Some properties were absent: use the synthetic constructor that applies defaults.
            val localConstructor =
                constructorRef
                    ?: MeetingHistoryPageItemIntent::class.java.getDeclaredConstructor(
                        String::class.java,
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Caches the constructor for later objects that have missing keys.
                        constructorRef = it
                    }
            // If only list was missing, mask is 0xfffffffe: bit 1 stays set, so the null argument
            // is replaced by the default new ArrayList.
            return localConstructor.newInstance(dateStr, list, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: MeetingHistoryPageItemIntent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // Both keys are written even when they hold their defaults.
            writer.beginObject()
            writer.name("dateStr")
            stringAdapter.toJson(writer, value.dateStr)
            writer.name("list")
            listAdapter.toJson(writer, value.list)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The builder is presized to 50; the result is
        // "GeneratedJsonAdapter(MeetingHistoryPageItemIntent)".
        val stringBuilder = StringBuilder(50)
        stringBuilder.append("GeneratedJsonAdapter(").append("MeetingHistoryPageItemIntent")
            .append(')')
        return stringBuilder.toString()
    }
}
