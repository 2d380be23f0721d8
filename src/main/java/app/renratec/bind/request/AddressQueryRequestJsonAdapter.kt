/*
 * Converts AddressQueryRequest to and from a JSON object with string fields from, longitude and
 * latitude and a boolean field foreign. One string adapter serves all three string fields. Every
 * field is required: an explicit null fails during the loop, an absent one fails after it, and
 * unmatched names are skipped. Writing always emits the four fields in declaration order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressQueryRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressQueryRequest>() {
    /**
     * Indexes 0 to 3 here are the cases in the when block of fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("from", "longitude", "latitude",
            "foreign")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "from")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "foreign")

    /**
     * 41 is the exact length of the text built.
     */
    override fun toString(): String = buildString(41) {
            append("GeneratedJsonAdapter(").append("AddressQueryRequest").append(')')
            }

    override fun fromJson(reader: JsonReader): AddressQueryRequest {
        // Null marks a field not yet read, since the class gives no defaults.
        var from: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var foreign: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> from = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("from", "from", reader)
                1 -> longitude = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                2 -> latitude = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                3 -> foreign = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("foreign", "foreign", reader)
            }
        }
        reader.endObject()
        // Fields are checked in order, so a body such as
        // {"from":"a","longitude":"1","latitude":"2"} fails on foreign, and one lacking both from
        // and foreign fails naming from.
        return AddressQueryRequest(
            from = from ?: throw Util.missingProperty("from", "from", reader),
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
            foreign = foreign ?: throw Util.missingProperty("foreign", "foreign", reader)
        )
    }

    /**
     * Throws on null rather than writing a JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: AddressQueryRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("from")
        this.stringAdapter.toJson(writer, value_.from)
        writer.name("longitude")
        this.stringAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        this.stringAdapter.toJson(writer, value_.latitude)
        writer.name("foreign")
        this.booleanAdapter.toJson(writer, value_.foreign)
        writer.endObject()
    }
}
