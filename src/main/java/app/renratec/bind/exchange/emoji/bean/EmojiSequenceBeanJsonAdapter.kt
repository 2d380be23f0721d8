/*
 * Converts EmojiSequenceBean to and from a JSON object holding one required "emojis" array, with
 * elements handled by the EmojiBean adapter from the given Moshi. Since the class declares no
 * defaults, fromJson needs no mask and always calls the constructor directly.
 */
package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EmojiSequenceBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmojiSequenceBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "emojis"
        )

    private val emojisAdapter: JsonAdapter<List<EmojiBean>> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EmojiBean::class.java),
            emptySet(),
            "emojis"
        )

    override fun fromJson(reader: JsonReader): EmojiSequenceBean {
        var emojis: List<EmojiBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Other keys are skipped with their values rather than rejected.
                    reader.skipValue()
                }

                // A null "emojis" throws here, and a missing one throws after endObject, so an
                // empty object never yields a bean.
                0 -> emojis =
                    emojisAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "emojis",
                        "emojis",
                        reader
                    )
            }
        }
        reader.endObject()
        return EmojiSequenceBean(
            emojis = emojis ?: throw Util.missingProperty("emojis", "emojis", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: EmojiSequenceBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("emojis")
        emojisAdapter.toJson(writer, value_.emojis)
        writer.endObject()
    }

    /**
     * 39 is the exact length of "GeneratedJsonAdapter(EmojiSequenceBean)": 21 + 17 + 1.
     */
    override fun toString(): String =
        buildString(39) {
            append("GeneratedJsonAdapter(").append("EmojiSequenceBean").append(')')
        }
}
