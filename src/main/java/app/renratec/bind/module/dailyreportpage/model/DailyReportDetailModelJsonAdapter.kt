/*
 * Converts DailyReportDetailModel to and from a JSON object with keys phoneTime, sleepTime,
 * dayTotalInfos, dayInfos and placeList. Each property has its own nested adapter, obtained from
 * Moshi when the adapter is built. fromJson fills locals in whatever key order arrives, skips
 * unknown keys, leaves absent keys null, and builds the model in one constructor call. toJson
 * writes the five keys in a fixed order and throws on a null model.
 */
package app.renratec.bind.module.dailyreportpage.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DailyReportDetailModelJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DailyReportDetailModel>() {
    /**
     * The index of each name is the when branch number in fromJson, so the order here and there
     * must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("phoneTime",
            "sleepTime",
            "dayTotalInfos",
            "dayInfos",
            "placeList")

    private val nullablePhoneTimeAdapter: JsonAdapter<PhoneTime?> =
        moshi.adapter(PhoneTime::class.java, emptySet(), "phoneTime")

    private val nullableSleepTimeAdapter: JsonAdapter<SleepTime?> =
        moshi.adapter(SleepTime::class.java, emptySet(), "sleepTime")

    /**
     * newParameterizedType builds List<DayTotalInfo> as a full type, so Moshi can resolve the
     * element adapter that erasure would otherwise hide.
     */
    private val nullableListOfDayTotalInfoAdapter:
            JsonAdapter<List<DayTotalInfo>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            DayTotalInfo::class.java),
            emptySet(), "dayTotalInfos")

    private val nullableListOfDayInfoAdapter: JsonAdapter<List<DayInfo>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            DayInfo::class.java),
            emptySet(), "dayInfos")

    private val nullableListOfPlaceInfoAdapter: JsonAdapter<List<PlaceInfo>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            PlaceInfo::class.java),
            emptySet(), "placeList")

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("DailyReportDetailModel").append(')')
    }

    override fun fromJson(reader: JsonReader): DailyReportDetailModel = reader.run {
        var phoneTime: PhoneTime? = null
        var sleepTime: SleepTime? = null
        var dayTotalInfos: List<DayTotalInfo>? = null
        var dayInfos: List<DayInfo>? = null
        var placeList: List<PlaceInfo>? = null
        beginObject()
        while (hasNext()) {
            when (selectName(options)) {
                // A repeated key overwrites the earlier value; a JSON null leaves the field null.
                0 -> phoneTime = nullablePhoneTimeAdapter.fromJson(reader)
                1 -> sleepTime = nullableSleepTimeAdapter.fromJson(reader)
                2 -> dayTotalInfos = nullableListOfDayTotalInfoAdapter.fromJson(reader)
                3 -> dayInfos = nullableListOfDayInfoAdapter.fromJson(reader)
                4 -> placeList = nullableListOfPlaceInfoAdapter.fromJson(reader)
                -1 -> {
                    // Unrecognized keys are consumed with their entire value, nested objects
                    // included, so parsing stays aligned.
                    skipName()
                    skipValue()
                }
            }
        }
        endObject()
        // No parameter has a default, so the constructor is called directly with no presence mask.
        DailyReportDetailModel(
            phoneTime = phoneTime,
            sleepTime = sleepTime,
            dayTotalInfos = dayTotalInfos,
            dayInfos = dayInfos,
            placeList = placeList
        )
    }

    /**
     * A null model is rejected up front; use nullSafe() to allow writing null.
     */
    override fun toJson(writer: JsonWriter, _value: DailyReportDetailModel?): Unit = _value.let {
        if (it == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("phoneTime")
            // Null properties are emitted as null or left out depending on the writer's
            // serializeNulls setting.
            nullablePhoneTimeAdapter.toJson(writer, it.phoneTime)
            name("sleepTime")
            nullableSleepTimeAdapter.toJson(writer, it.sleepTime)
            name("dayTotalInfos")
            nullableListOfDayTotalInfoAdapter.toJson(writer, it.dayTotalInfos)
            name("dayInfos")
            nullableListOfDayInfoAdapter.toJson(writer, it.dayInfos)
            name("placeList")
            nullableListOfPlaceInfoAdapter.toJson(writer, it.placeList)
            endObject()
        }
    }
}
