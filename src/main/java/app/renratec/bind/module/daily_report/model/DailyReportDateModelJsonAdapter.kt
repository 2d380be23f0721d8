/*
 * Converts DailyReportDateModel to and from a JSON object whose five keys each hold a string or
 * null. Reading accepts keys in any order, skips unknown ones and leaves absent ones null. Writing
 * always emits all five keys in the same order.
 */
package app.renratec.bind.module.daily_report.model

import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyReportDateModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<DailyReportDateModel>() {

    /**
     * The position of each name in this list is the index selectName returns, so the order must
     * match the 0 to 4 branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "date", "year", "month", "day", "week"
        )

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java, emptySet(),
            "date"
        )

    override fun toString(): String {
        // 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing
        // parenthesis.
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("DailyReportDateModel")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DailyReportDateModel {
        var date: String? = null
        var year: String? = null
        var month: String? = null
        var day: String? = null
        var week: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value replaces the earlier one.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> date = stringAdapter.fromJson(reader)
                1 -> year = stringAdapter.fromJson(reader)
                2 -> month = stringAdapter.fromJson(reader)
                3 -> day = stringAdapter.fromJson(reader)
                4 -> week = stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DailyReportDateModel(
            date, year, month, day, week
        )
    }

    override fun toJson(writer: JsonWriter, value: DailyReportDateModel?) {
        // A null model throws here instead of being written as JSON null; callers that need JSON
        // null wrap the adapter with nullSafe.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value!!.date)
        writer.name("year")
        stringAdapter.toJson(writer, value.year)
        writer.name("month")
        stringAdapter.toJson(writer, value.month)
        writer.name("day")
        stringAdapter.toJson(writer, value.day)
        writer.name("week")
        stringAdapter.toJson(writer, value.week)
        writer.endObject()
    }
}
