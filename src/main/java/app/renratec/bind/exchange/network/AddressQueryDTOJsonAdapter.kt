/*
 * Reads and writes AddressQueryDTO as a JSON object with the keys from, longitude, latitude and
 * foreign, using Moshi. One String delegate adapter serves the three text fields, and a primitive
 * Boolean adapter serves foreign. fromJson matches each key against a prebuilt options table and
 * keeps the value in a nullable local. It builds the DTO only after the object closes, so key
 * order in the input does not matter.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class AddressQueryDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressQueryDTO>() {
    /**
     * The key order here fixes the indexes 0 to 3 that selectName returns in fromJson; reordering
     * it without updating the when branches would put values into the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("from", "longitude", "latitude", "foreign")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "from"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!,
                setOf(), "foreign")

    override fun fromJson(reader: JsonReader): AddressQueryDTO {
        reader.beginObject()
        var from: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var foreign: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> from = stringAdapter.fromJson(reader) ?: throw unexpectedNull("from", "from", reader)
                1 -> longitude = stringAdapter.fromJson(reader) ?: throw unexpectedNull("longitude", "longitude", reader)
                2 -> latitude = stringAdapter.fromJson(reader) ?: throw unexpectedNull("latitude", "latitude", reader)
                3 -> foreign = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("foreign", "foreign", reader)
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // input do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every field is required. A key that never appeared throws missingProperty here, while a
        // key present with a JSON null has already thrown unexpectedNull in the loop. A repeated
        // key keeps its last value.
        return AddressQueryDTO(from = from ?: throw missingProperty("from", "from", reader), longitude = longitude ?: throw missingProperty(
            "longitude", "longitude", reader), latitude = latitude ?: throw missingProperty("latitude", "latitude", reader), foreign = foreign ?: throw missingProperty("foreign", "foreign", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_ : AddressQueryDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.beginObject()
        writer.name("from")
        stringAdapter.toJson(writer, value_.from)
        writer.name("longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.name("foreign")
        booleanAdapter.toJson(writer, value_.foreign)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AddressQueryDTO").append(')')
        }
}
