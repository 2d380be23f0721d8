package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.o
import com.squareup.moshi.internal.Util.w

internal class AddressQueryDTOJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressQueryDTO>() {
    /**
     * Each name's position here is the index matched in fromJson, so reordering names means
     * renumbering the branches.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("from", "longitude", "latitude", "foreign")

    /**
     * This one string adapter serves from, longitude and latitude alike.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.f(
            String::class.java,
            emptySet(), "from"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.f(Boolean::class.javaPrimitiveType!!,
                setOf(), "foreign")

    override fun fromJson(reader: JsonReader): AddressQueryDTO {
        reader.b()
        var from: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var foreign: Boolean? = null
        while (reader.f()) {
            when (reader.B(options)) {
                // A JSON null for any field throws here instead of being stored.
                0 -> from = stringAdapter.fromJson(reader) ?: throw w("from", "from", reader)
                1 -> longitude = stringAdapter.fromJson(reader) ?: throw w("longitude", "longitude", reader)
                2 -> latitude = stringAdapter.fromJson(reader) ?: throw w("latitude", "latitude", reader)
                3 -> foreign = booleanAdapter.fromJson(reader) ?: throw w("foreign", "foreign", reader)
                -1 -> {
                    // Keys not listed in options set no field.
                    reader.Y()
                    reader.b0()
                }
            }
        }
        reader.d()
        // A key absent from the JSON throws only after the whole object is consumed; no field is
        // optional.
        return AddressQueryDTO(from = from ?: throw o("from", "from", reader), longitude = longitude ?: throw o(
            "longitude", "longitude", reader), latitude = latitude ?: throw o("latitude", "latitude", reader), foreign = foreign ?: throw o("foreign", "foreign", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_ : AddressQueryDTO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.") }
        writer.c()
        writer.k("from")
        stringAdapter.toJson(writer, value_.from)
        writer.k("longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.k("latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.k("foreign")
        booleanAdapter.toJson(writer, value_.foreign)
        writer.g()
    }

    /**
     * Capacity 37 is the exact length: 21 for the prefix, 15 for the class name, 1 for the
     * bracket.
     */
    override fun toString(): String = buildString(37) {
            append("GeneratedJsonAdapter(").append("AddressQueryDTO").append(')')
        }
}
