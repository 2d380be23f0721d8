/*
 * Reads and writes the JSON object for an AddressStreetSaveRequest, whose three properties
 * forSelf, tag and street are all required. The constructor gets one delegate adapter per property
 * from the given Moshi. fromJson passes each matched key's value to that key's delegate, and
 * toJson writes the keys back in the fixed order forSelf, tag, street. The nested tag and street
 * objects are handled by whatever adapters Moshi resolves for those classes.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressStreetSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddressStreetSaveRequest>() {
    /**
     * The index of a name in this list is what selectName returns, so when branches 0, 1 and 2
     * must keep the same order as these names.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "tag", "street")

    private val forSelfAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "forSelf")

    private val tagAdapter: JsonAdapter<AddressStreetSaveRequestTag> = moshi.adapter(AddressStreetSaveRequestTag::class.java, emptySet(), "tag")

    private val streetAdapter: JsonAdapter<AddressStreetSaveRequestStreet> = moshi.adapter(AddressStreetSaveRequestStreet::class.java, emptySet(), "street")

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequest {
        var forSelf: Boolean? = null
        var tag: AddressStreetSaveRequestTag? = null
        var street: AddressStreetSaveRequestStreet? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null for any key
            // is rejected at once rather than treated as absent.
            when (reader.selectName(options)) {
                0 -> forSelf = forSelfAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                1 -> tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)

                2 -> street = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are only detected here, after the whole object has been consumed, so
        // {"forSelf":true} fails on tag.
        return AddressStreetSaveRequest(forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader), tag = tag
                ?: throw Util.missingProperty("tag", "tag", reader), street = street ?: throw Util.missingProperty("street", "street", reader))
    }

    override fun toJson(writer: JsonWriter, value: AddressStreetSaveRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        forSelfAdapter.toJson(writer, value.forSelf)
        writer.name("tag")
        tagAdapter.toJson(writer, value.tag)
        writer.name("street")
        streetAdapter.toJson(writer, value.street)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "AddressStreetSaveRequest" + ')'
}
