/*
 * Converts DayTotalInfo to and from a JSON object through Moshi, with one shared nullable String
 * adapter reading and writing all four fields. fromJson matches each key against a fixed name
 * table and skips any key it does not know. toJson writes the four fields back in a fixed order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DayTotalInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DayTotalInfo>() {
    /**
     * The order here must match the indices in fromJson's when branches: "type" is 0 and "ratio"
     * is 3.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("type", "data", "unit", "ratio")

    /**
     * One String adapter serves all four fields, and the name passed here is only the first
     * field's.
     */
    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "type",
        )

    /**
     * The capacity of 34 is the exact length: 21 for the prefix, 12 for "DayTotalInfo" and 1 for
     * the parenthesis.
     */
    override fun toString(): String =
        buildString(34) {
            append("GeneratedJsonAdapter(").append("DayTotalInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): DayTotalInfo {
        var typeValue: String? = null
        var dataValue: String? = null
        var unitValue: String? = null
        var ratioValue: String? = null
        reader.beginObject()
        // A key seen twice keeps its last value, and a missing key leaves its field null, since no
        // property has a default.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> typeValue = stringNullableAdapter.fromJson(reader)
                1 -> dataValue = stringNullableAdapter.fromJson(reader)
                2 -> unitValue = stringNullableAdapter.fromJson(reader)
                3 -> ratioValue = stringNullableAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DayTotalInfo(
            type = typeValue,
            data = dataValue,
            unit = unitValue,
            ratio = ratioValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: DayTotalInfo?,
    ) {
        // The value itself must be non-null, but any of its fields may be null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringNullableAdapter.toJson(writer, value.type)
        writer.name("data")
        stringNullableAdapter.toJson(writer, value.data)
        writer.name("unit")
        stringNullableAdapter.toJson(writer, value.unit)
        writer.name("ratio")
        stringNullableAdapter.toJson(writer, value.ratio)
        writer.endObject()
    }
}
