/*
 * Converts AddressStreetDeleteRequest to and from a JSON object with one primaryId field. fromJson
 * scans the object, skipping unknown names, and requires primaryId to appear with a non-null
 * value; toJson writes that one field.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressStreetDeleteRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressStreetDeleteRequest>() {
    /**
     * selectName returns 0 for primaryId and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("primaryId")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "primaryId",
        )

    override fun toString(): String =
        buildString(48) {
            append("GeneratedJsonAdapter(").append("AddressStreetDeleteRequest").append(')')
        }

    override fun fromJson(reader: JsonReader): AddressStreetDeleteRequest {
        var primaryId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null here throws at once; if the key repeats, the last value wins.
                0 -> {
                    primaryId =
                        intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull(
                                "primaryId",
                                "primaryId",
                                reader,
                            )
                }
            }
        }
        reader.endObject()
        // A missing primaryId throws, since the property has no default value.
        return AddressStreetDeleteRequest(
            primaryId =
                primaryId
                    ?: throw Util.missingProperty(
                        "primaryId",
                        "primaryId",
                        reader,
                    ),
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value_: AddressStreetDeleteRequest?,
    ) {
        // Null input throws here; the message points callers to nullSafe() for nullable values.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        intAdapter.toJson(writer, value_.primaryId)
        writer.endObject()
    }
}
