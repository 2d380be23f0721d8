/*
 * Converts PlaceInfo to and from a JSON object through Moshi. One shared nullable String adapter
 * reads and writes both placeName and placeTime, and any other key is skipped.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PlaceInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PlaceInfo>() {
    /**
     * Index 0 is placeName and 1 is placeTime, matching the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("placeName", "placeTime")

    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "placeName",
        )

    /**
     * 31 is 21 for the prefix, 9 for "PlaceInfo" and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("PlaceInfo").append(')')
        }

    override fun fromJson(reader: JsonReader): PlaceInfo {
        var placeNameValue: String? = null
        var placeTimeValue: String? = null
        reader.beginObject()
        // Neither property has a default, so a missing key just leaves null and the constructor is
        // called directly. A repeated key keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> placeNameValue = stringNullableAdapter.fromJson(reader)
                1 -> placeTimeValue = stringNullableAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return PlaceInfo(
            placeName = placeNameValue,
            placeTime = placeTimeValue,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: PlaceInfo?,
    ) {
        // The value itself must be non-null, although both of its fields may be null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("placeName")
        stringNullableAdapter.toJson(writer, value.placeName)
        writer.name("placeTime")
        stringNullableAdapter.toJson(writer, value.placeTime)
        writer.endObject()
    }
}
