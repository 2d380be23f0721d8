/*
 * Converts LocationMutipulBean to and from JSON objects by hand using Moshi's streaming reader and
 * writer. fromJson matches each key against a fixed option table and stores its string in a local
 * variable. It builds the bean only after the object closes, so every field is checked in one
 * place. toJson writes the five keys in a fixed order. A single String adapter, taken from the
 * Moshi instance at construction, reads and writes every field.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LocationMutipulBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationMutipulBean>() {

    /**
     * The position of each name here is the index selectName returns, so it must match the when
     * branches in fromJson: address is 0 and latitude is 4. Reordering this list without changing
     * the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "address",
        "uid",
        "name",
        "longitude",
        "latitude"
    )

    /**
     * This one String adapter serves all five fields, not only address.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet(), "address"
    )

    override fun fromJson(reader: JsonReader): LocationMutipulBean {
        // Every local starts as null, so a key that never appears can be told apart from one that
        // was read. If a key appears twice in the input, its last value wins.
        var address: String? = null
        var uid: String? = null
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the option index for a known key and -1 for any other key. For
            // example, {"uid":"7","x":1} yields 1 and then -1.
            when (reader.selectName(options)) {
                // A JSON null for a known key fails immediately through unexpectedNull, instead of
                // leaving the field unset until the end.
                0 -> {
                    address =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "address",
                            "address",
                            reader
                        )
                }
                1 -> {
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "uid",
                        "uid",
                        reader
                    )
                }
                2 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "name",
                        "name",
                        reader
                    )
                }
                3 -> {
                    longitude =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "longitude", "longitude",
                            reader
                        )
                }
                4 -> {
                    latitude =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "latitude",
                            "latitude",
                            reader
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and its whole value, nested content included, leaves
                    // the reader at the next key.
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A key absent from the object is reported here through missingProperty, only after the
        // entire object has been consumed.
        return LocationMutipulBean(
            address = address ?: throw Util.missingProperty("address", "address", reader),
            uid = uid ?: throw Util.missingProperty("uid", "uid", reader),
            name = name ?: throw Util.missingProperty(
                "name", "name", reader
            ),
            longitude = longitude
                ?: throw Util.missingProperty("longitude", "longitude", reader),
            latitude = latitude
                ?: throw Util.missingProperty("latitude", "latitude", reader)
        )
    }

    /**
     * Writes every field as a string, using the same key order as the options table.
     */
    override fun toJson(writer: JsonWriter, value: LocationMutipulBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("address")
        stringAdapter.toJson(writer, value.address)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the result "GeneratedJsonAdapter(LocationMutipulBean)": 21 + 19 +
     * 1 characters.
     */
    override fun toString(): String =
        StringBuilder(41).append("GeneratedJsonAdapter(").append("LocationMutipulBean")
            .append(')').toString()
}
