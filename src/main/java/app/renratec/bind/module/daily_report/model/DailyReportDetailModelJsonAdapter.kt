/*
 * Converts DailyReportDetailModel to and from a JSON object holding two nested objects and three
 * arrays. Each value is delegated to an adapter taken from the given Moshi at construction.
 * fromJson walks the object's keys, routes each known key to its adapter by index and skips the
 * rest, so absent keys stay null. toJson writes the five keys in a fixed order through the same
 * adapters.
 */
package app.renratec.bind.module.daily_report.model

import java.util.Objects

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class DailyReportDetailModelJsonAdapter(moshi: Moshi) :
    JsonAdapter<DailyReportDetailModel>() {

    /**
     * The position of each name in this list is the index selectName yields, and it is matched by
     * the 0 to 4 branches below.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "phoneTime",
            "sleepTime",
            "dayTotalInfos",
            "dayInfos",
            "placeList"
        )

    private val phoneTimeAdapter: JsonAdapter<PhoneTime?> =
        moshi.adapter(
            PhoneTime::class.java,
            emptySet(),
            "phoneTime"
        )
    private val sleepTimeAdapter: JsonAdapter<SleepTime?> =
        moshi.adapter(
            SleepTime::class.java,
            emptySet(),
            "sleepTime"
        )
    /**
     * The List element type is built as a parameterized type so Moshi can find an adapter for
     * DayTotalInfo elements. The last argument is the property name Moshi uses in error messages.
     */
    private val dayTotalInfosAdapter: JsonAdapter<List<DayTotalInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                DayTotalInfo::class.java
            ),
            emptySet(),
            "dayTotalInfos"
        )
    private val dayInfosAdapter: JsonAdapter<List<DayInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                DayInfo::class.java
            ),
            emptySet(),
            "dayInfos"
        )
    private val placeListAdapter: JsonAdapter<List<PlaceInfo>?> =
        moshi.adapter(
            Types.newParameterizedType(
                MutableList::class.java,
                PlaceInfo::class.java
            ),
            emptySet(),
            "placeList"
        )

    override fun toString(): String {
        // 44 is the exact length: the 21-character prefix, the 22-character class name and the
        // closing parenthesis.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("DailyReportDetailModel")
            append(')')
        }
    }

    override fun fromJson(reader: JsonReader): DailyReportDetailModel {
        var phoneTime: PhoneTime? = null
        var sleepTime: SleepTime? = null
        var dayTotalInfos: List<DayTotalInfo>? = null
        var dayInfos: List<DayInfo>? = null
        var placeList: List<PlaceInfo>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A key that appears twice keeps only its last value.
                0 -> phoneTime = phoneTimeAdapter.fromJson(reader)
                1 -> sleepTime = sleepTimeAdapter.fromJson(reader)
                2 -> dayTotalInfos = dayTotalInfosAdapter.fromJson(reader)
                3 -> dayInfos = dayInfosAdapter.fromJson(reader)
                4 -> placeList = placeListAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DailyReportDetailModel(
            phoneTime, sleepTime, dayTotalInfos, dayInfos, placeList,
        )
    }

    override fun toJson(writer: JsonWriter, value: DailyReportDetailModel?) {
        // Null input throws here, and the value!! below relies on this check.
        Objects.requireNonNull(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("phoneTime")
        phoneTimeAdapter.toJson(writer, value!!.phoneTime)
        writer.name("sleepTime")
        sleepTimeAdapter.toJson(writer, value.sleepTime)
        writer.name("dayTotalInfos")
        dayTotalInfosAdapter.toJson(writer, value.dayTotalInfos)
        writer.name("dayInfos")
        dayInfosAdapter.toJson(writer, value.dayInfos)
        writer.name("placeList")
        placeListAdapter.toJson(writer, value.placeList)
        writer.endObject()
    }
}
