/*
 * Reads and writes DailyReportDateModel as a JSON object with keys date, year, month, day and
 * week. All five go through one shared nullable String adapter. fromJson accepts keys in any
 * order, leaves missing ones null and skips unknown ones, then calls the constructor directly,
 * since no field has a default. toJson writes the keys in a fixed order and throws on a null
 * model; null fields are written or omitted according to the writer's serializeNulls setting.
 */
package app.renratec.bind.module.dailyreportpage.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DailyReportDateModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDateModel>() {
    /**
     * Each key's position here is the index matched by the when branches in fromJson, so the two
     * must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("date",
            "year",
            "month",
            "day",
            "week")

    /**
     * One String adapter serves all five fields because they share the same type.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "date")

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("DailyReportDateModel").append(')')
    }

    override fun fromJson(reader: JsonReader): DailyReportDateModel = reader.run {
        var date: String? = null
        var year: String? = null
        var month: String? = null
        var day: String? = null
        var week: String? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // If a key repeats, the later value overwrites the earlier one.
                0 -> date = nullableStringAdapter.fromJson(reader)
                1 -> year = nullableStringAdapter.fromJson(reader)
                2 -> month = nullableStringAdapter.fromJson(reader)
                3 -> day = nullableStringAdapter.fromJson(reader)
                4 -> week = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys and their values are discarded, not stored.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        DailyReportDateModel(
            date = date,
            year = year,
            month = month,
            day = day,
            week = week
        )
    }

    /**
     * Throws on a null model, so callers writing nullable values must wrap the adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, _value: DailyReportDateModel?): Unit = _value.let {
        if (it == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("date")
            nullableStringAdapter.toJson(writer, it.date)
            name("year")
            nullableStringAdapter.toJson(writer, it.year)
            name("month")
            nullableStringAdapter.toJson(writer, it.month)
            name("day")
            nullableStringAdapter.toJson(writer, it.day)
            name("week")
            nullableStringAdapter.toJson(writer, it.week)
            endObject()
        }
    }
}
