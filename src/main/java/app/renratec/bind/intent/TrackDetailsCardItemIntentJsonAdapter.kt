/*
 * Moshi adapter for TrackDetailsCardItemIntent with three required keys. title and unit are
 * declared Any, so both go through one Any adapter, while number goes through a String adapter.
 * Any key that is missing or null throws, and unknown keys are skipped.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TrackDetailsCardItemIntentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<TrackDetailsCardItemIntent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "number", "unit")

    /**
     * This adapter serves both title and unit because both are declared Any. On reading, Moshi's
     * Any handling turns JSON numbers into Double, so a title of 5 comes back as 5.0. On writing,
     * it picks the adapter by the value's runtime class.
     */
    private val titleAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java, emptySet(), "title")

    private val numberAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "number")

    override fun toString(): String = "GeneratedJsonAdapter(TrackDetailsCardItemIntent)"

    override fun fromJson(reader: JsonReader): TrackDetailsCardItemIntent {
        var title: Any? = null
        var number: String? = null
        var unit: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Each value is checked for null straight after reading, so the error points
                    // at the key that held the null.
                    title = titleAdapter.fromJson(reader)
                    if (title == null) {
                        throw Util.unexpectedNull("title", "title", reader)
                    }
                }
                1 -> {
                    number = numberAdapter.fromJson(reader)
                    if (number == null) {
                        throw Util.unexpectedNull("number", "number", reader)
                    }
                }
                2 -> {
                    unit = titleAdapter.fromJson(reader)
                    if (unit == null) {
                        throw Util.unexpectedNull("unit", "unit", reader)
                    }
                }
            }
        }
        reader.endObject()
        // The presence checks run in the order title, number, unit, so only the first missing key
        // is reported.
        if (title == null) {
            throw Util.missingProperty("title", "title", reader)
        }
        if (number == null) {
            throw Util.missingProperty("number", "number", reader)
        }
        if (unit == null) {
            throw Util.missingProperty("unit", "unit", reader)
        }
        return TrackDetailsCardItemIntent(title, number, unit)
    }

    override fun toJson(writer: JsonWriter, value_: TrackDetailsCardItemIntent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        // The getters are used here because the fields are private. The unit is also written
        // through titleAdapter.
        titleAdapter.toJson(writer, value_.getTitle())
        writer.name("number")
        numberAdapter.toJson(writer, value_.getNumber())
        writer.name("unit")
        titleAdapter.toJson(writer, value_.getUnit())
        writer.endObject()
    }
}
