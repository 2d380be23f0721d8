/*
 * Reads and writes one JSON object as a TrackFootprintsResponse with six required fields: two
 * doubles, two strings, a boolean and a long. fromJson walks the object's names once and fills a
 * nullable local for each field. It builds the response only after the object is closed and every
 * field has been seen. toJson writes the same six names in a fixed order. The value adapters are
 * fetched from Moshi once, at construction, and reused on every call.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TrackFootprintsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TrackFootprintsResponse>() {
    /**
     * The order here must match the when branches in fromJson: selectName returns 0 for latitude
     * through 5 for timestamp, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("latitude", "longitude",
            "street", "tag", "drawType", "timestamp")

    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter<Double>(Double::class.java,
            emptySet(), "latitude")

    /**
     * Shared by street and drawType, since both are non-null strings.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "street")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "tag")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): TrackFootprintsResponse {
        var latitude: Double? = null
        var longitude: Double? = null
        var street: String? = null
        var tag: Boolean? = null
        var drawType: String? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated name overwrites the earlier value. An explicit JSON null for a known
            // field throws at once with that property's name rather than leaving the local unset.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name leaves the reader at the next name,
                    // so an unknown field is ignored even when its value is a nested object or
                    // array.
                    reader.skipValue()
                }
                0 -> latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                1 -> longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                2 -> street = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street", reader)
                3 -> tag = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                4 -> drawType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drawType", "drawType", reader)
                5 -> timestamp = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp", "timestamp", reader)
            }
        }
        reader.endObject()
        // The checks run in parameter order after the whole object is consumed. If both latitude
        // and street are absent, the error names latitude.
        return TrackFootprintsResponse(
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                street = street ?: throw Util.missingProperty("street", "street", reader),
                tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
                drawType = drawType ?: throw Util.missingProperty("drawType", "drawType", reader),
                timestamp = timestamp ?: throw Util.missingProperty("timestamp", "timestamp", reader)
        )
    }

    /**
     * A null value is rejected up front. Otherwise every field is written, because none of them
     * can be null.
     */
    override fun toJson(writer: JsonWriter, value_: TrackFootprintsResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("street")
        stringAdapter.toJson(writer, value_.street)
        writer.name("tag")
        booleanAdapter.toJson(writer, value_.tag)
        writer.name("drawType")
        stringAdapter.toJson(writer, value_.drawType)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }

    /**
     * Capacity 45 is the exact length: 21 characters for the prefix, 23 for the class name and 1
     * for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("TrackFootprintsResponse").append(')')
        }
}
