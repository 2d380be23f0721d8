/*
 * Reads and writes AddressStreetSaveRequest as a JSON object with the keys forSelf, tag and
 * street. The tag and street objects are handed to the adapters Moshi returns for their types, so
 * nested parsing happens there. None of the three properties has a default, so no mask or
 * reflective constructor is needed and the primary constructor is called directly.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class AddressStreetSaveRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressStreetSaveRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "tag", "street")

    private val forSelfAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "forSelf")

    private val tagAdapter: JsonAdapter<AddressStreetSaveRequestTag> =
        moshi.adapter(AddressStreetSaveRequestTag::class.java, emptySet(), "tag")

    private val streetAdapter: JsonAdapter<AddressStreetSaveRequestStreet> =
        moshi.adapter(AddressStreetSaveRequestStreet::class.java, emptySet(), "street")

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequest {
        reader.beginObject()
        var forSelf: Boolean? = null
        var tag: AddressStreetSaveRequestTag? = null
        var street: AddressStreetSaveRequestStreet? = null
        // Unknown keys are skipped, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null throws unexpectedNull here, while a key that never appears
                // is caught after the loop by missingProperty.
                0 -> forSelf =
                    forSelfAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                1 -> tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                2 -> street = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street", reader)
            }
        }
        reader.endObject()
        // The checks run in parameter order, so with both tag and street absent the error names
        // tag.
        return AddressStreetSaveRequest(
            forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
            tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
            street = street ?: throw Util.missingProperty("street", "street", reader)
        )
    }

    /**
     * A null request is rejected rather than written as JSON null; callers that need null wrap the
     * adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, request: AddressStreetSaveRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        forSelfAdapter.toJson(writer, request.forSelf)
        writer.name("tag")
        tagAdapter.toJson(writer, request.tag)
        writer.name("street")
        streetAdapter.toJson(writer, request.street)
        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AddressStreetSaveRequest").append(')')
    }
}
