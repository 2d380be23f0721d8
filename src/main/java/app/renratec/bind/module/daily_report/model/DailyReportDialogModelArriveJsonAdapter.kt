/*
 * Reads and writes DailyReportDialogModelArrive as a JSON object with six keys. fromJson walks the
 * object once, matches each name against options and hands the value to the shared adapter for its
 * type, skipping unknown keys. Because the class has no defaults, any absent key stays null and
 * the constructor is called directly. toJson writes the six keys in the same fixed order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see app.renratec.bind.module.daily_report.model.DailyReportDialogModelArrive
 */
class DailyReportDialogModelArriveJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDialogModelArrive>() {
    /**
     * Order matters here: the position of each name is the index that the when in fromJson
     * switches on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("timeStr", "street", "isFirst", "isLast", "stay", "arrivalTime")

    /**
     * One String adapter serves both timeStr and street, just as the boolean and double adapters
     * below each serve two fields.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "timeStr")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isFirst")

    private val doubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "stay")

    override fun fromJson(reader: JsonReader): DailyReportDialogModelArrive {
        reader.beginObject()

        var timeStr: String? = null
        var street: String? = null
        var isFirst: Boolean? = null
        var isLast: Boolean? = null
        var stay: Double? = null
        var arrivalTime: Double? = null

        // If a key repeats, the later value overwrites the earlier one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> timeStr = stringAdapter.fromJson(reader)

                1 -> street = stringAdapter.fromJson(reader)

                2 -> isFirst = booleanAdapter.fromJson(reader)

                3 -> isLast = booleanAdapter.fromJson(reader)

                4 -> stay = doubleAdapter.fromJson(reader)

                5 -> arrivalTime = doubleAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        return DailyReportDialogModelArrive(
            timeStr = timeStr,
            street = street,
            isFirst = isFirst,
            isLast = isLast,
            stay = stay,
            arrivalTime = arrivalTime,
        )
    }

    override fun toJson(writer: JsonWriter, value_: DailyReportDialogModelArrive?) {
        // Throws IllegalArgumentException on null input.
        requireNotNull(value_) {
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        }

        writer.beginObject()
        writer.name("timeStr")
        this.stringAdapter.toJson(writer, value_.timeStr)

        writer.name("street")
        this.stringAdapter.toJson(writer, value_.street)

        writer.name("isFirst")
        this.booleanAdapter.toJson(writer, value_.isFirst)

        writer.name("isLast")
        this.booleanAdapter.toJson(writer, value_.isLast)

        writer.name("stay")
        this.doubleAdapter.toJson(writer, value_.stay)

        writer.name("arrivalTime")
        this.doubleAdapter.toJson(writer, value_.arrivalTime)

        writer.endObject()
    }

    override fun toString(): String = buildString(50) {
        append("GeneratedJsonAdapter(")
        append("DailyReportDialogModelArrive")
        append(')')
    }
}
