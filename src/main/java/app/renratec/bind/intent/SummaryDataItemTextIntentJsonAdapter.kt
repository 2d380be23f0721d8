/*
 * Moshi adapter that maps SummaryDataItemTextIntent to and from a JSON object with two keys. Both
 * keys are required and must not be null. An explicit null throws as soon as it is read, and an
 * absent key throws after the object ends. Unknown keys are skipped.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SummaryDataItemTextIntentJsonAdapter(
        moshi: Moshi
) : JsonAdapter<SummaryDataItemTextIntent>() {
    /**
     * Index 0 is numberText and index 1 is unitText, matching the when cases below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("numberText", "unitText")

    /**
     * The same non-null String adapter reads and writes both fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "numberText")

    override fun toString(): String = "GeneratedJsonAdapter(SummaryDataItemTextIntent)"

    override fun fromJson(reader: JsonReader): SummaryDataItemTextIntent {
        var numberText: String? = null
        var unitText: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    numberText = stringAdapter.fromJson(reader)
                    // The null check happens right after reading, so the error carries the reader
                    // position of the offending value.
                    if (numberText == null) {
                        throw Util.unexpectedNull("numberText", "numberText", reader)
                    }
                }
                1 -> {
                    unitText = stringAdapter.fromJson(reader)
                    if (unitText == null) {
                        throw Util.unexpectedNull("unitText", "unitText", reader)
                    }
                }
            }
        }
        reader.endObject()
        // This is reached only if the key never appeared; when a key repeats, the last value wins.
        if (numberText == null) {
            throw Util.missingProperty("numberText", "numberText", reader)
        }
        if (unitText == null) {
            throw Util.missingProperty("unitText", "unitText", reader)
        }
        return SummaryDataItemTextIntent(numberText, unitText)
    }

    /**
     * A null value is rejected, so nullable values need nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: SummaryDataItemTextIntent?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("numberText")
        stringAdapter.toJson(writer, value_.numberText)
        writer.name("unitText")
        stringAdapter.toJson(writer, value_.unitText)
        writer.endObject()
    }
}
