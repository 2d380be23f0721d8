/*
 * Reads and writes DailyReportDialogModelPlay as a JSON object whose three keys are all strings,
 * so one String adapter handles every field. fromJson skips unknown keys and leaves absent ones
 * null before it calls the constructor. toJson writes dataDesc, data and unit in that order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see app.renratec.bind.module.daily_report.model.DailyReportDialogModelPlay
 */
class DailyReportDialogModelPlayJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelPlay>() {
    private val options: JsonReader.Options = JsonReader.Options.of("dataDesc", "data", "unit")

    /**
     * Shared by all three fields; the dataDesc name passed in does not limit it to that key.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "dataDesc")

    override fun fromJson(reader: JsonReader): DailyReportDialogModelPlay {
        reader.beginObject()

        var dataDesc: String? = null
        var data: String? = null
        var unit: String? = null

        // A repeated key overwrites the value read earlier.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> dataDesc = stringAdapter.fromJson(reader)

                1 -> data = stringAdapter.fromJson(reader)

                2 -> unit = stringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return DailyReportDialogModelPlay(
            dataDesc = dataDesc,
            data = data,
            unit = unit,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelPlay?) {
        // Fails on a null model instead of writing JSON null.
        requireNotNull(value_) {
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        }

        writer.beginObject()
        writer.name("dataDesc")
        this.stringAdapter.toJson(writer, value_.dataDesc)

        writer.name("data")
        this.stringAdapter.toJson(writer, value_.data)

        writer.name("unit")
        this.stringAdapter.toJson(writer, value_.unit)

        writer.endObject()
    }

    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("DailyReportDialogModelPlay")
        append(')')
    }
}
