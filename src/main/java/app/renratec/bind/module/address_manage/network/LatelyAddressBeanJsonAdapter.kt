/*
 * Converts JSON objects with the string fields longitude, latitude and name into
 * LatelyAddressBean, and writes them back out. fromJson keeps each field in a local. It rejects an
 * explicit null as soon as it reads one, and rejects an absent field after the object closes.
 * toJson writes all three fields in a fixed order through the one shared string adapter.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LatelyAddressBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LatelyAddressBean>() {
    /**
     * selectName returns the position of a key in this list, so 0, 1 and 2 in fromJson stand for
     * longitude, latitude and name, and any other key yields -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "name")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "longitude")

    override fun fromJson(reader: JsonReader): LatelyAddressBean {
        var longitude: String? = null
        var latitude: String? = null
        var name: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so the last occurrence wins.
            when (reader.selectName(this.options)) {
            0 -> {
                longitude = this.stringAdapter.fromJson(reader)
                if (longitude == null) {
                    throw Util.unexpectedNull("longitude", "longitude", reader)
                }
            }
            1 -> {
                latitude = this.stringAdapter.fromJson(reader)
                if (latitude == null) {
                    throw Util.unexpectedNull("latitude", "latitude", reader)
                }
            }
            2 -> {
                name = this.stringAdapter.fromJson(reader)
                if (name == null) {
                    throw Util.unexpectedNull("name", "name", reader)
                }
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        }
        reader.endObject()
        // A field that never appeared is still null here and raises a missing-property error,
        // unlike the unexpected-null error used for an explicit JSON null.
        return LatelyAddressBean(
            longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: LatelyAddressBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        this.stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        this.stringAdapter.toJson(writer, value.latitude)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length of GeneratedJsonAdapter(LatelyAddressBean): 21 + 17 +
     * 1 characters.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("LatelyAddressBean").append(')')
    }
}
