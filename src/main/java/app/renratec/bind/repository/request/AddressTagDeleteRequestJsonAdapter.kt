/*
 * Converts AddressTagDeleteRequest to and from a JSON object with the keys primaryId and forSelf.
 * fromJson loops over the object's names and stores each value in a nullable local. It builds the
 * request only after endObject, so a missing key raises an error instead of taking a default.
 * toJson writes both keys in a fixed order. The sub-adapters are resolved once from the Moshi
 * instance when the adapter is created, then reused on every call.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [AddressTagDeleteRequest]
 *
 * @see AddressTagDeleteRequest
 */
@OptIn(ExperimentalStdlibApi::class)
class AddressTagDeleteRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressTagDeleteRequest>() {
    /**
     * This key order sets the indices that selectName returns: 0 for primaryId, 1 for forSelf and
     * -1 for any other name.
     */
    private val options: Options = Options.of("primaryId", "forSelf")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "primaryId"
        )

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "forSelf"
        )


    override fun fromJson(reader: JsonReader): AddressTagDeleteRequest {
        var primaryId: Long? = null
        var forSelf: Boolean? = null
        reader.beginObject()
        // Keys may arrive in any order; if a key repeats, its later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here. A key that never appears is caught
                // separately, after the loop.
                0 -> primaryId = longAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("primaryId", "primaryId", reader)
                1 -> forSelf = booleanAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("forSelf", "forSelf", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Throws if either key never appeared; for example {"primaryId":3} fails on forSelf.
        return AddressTagDeleteRequest(
            primaryId = primaryId ?: throw Util.missingProperty("primaryId", "primaryId",
                reader),
            forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value_: AddressTagDeleteRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        longAdapter.toJson(writer, value_.primaryId)
        writer.name("forSelf")
        booleanAdapter.toJson(writer, value_.forSelf)
        writer.endObject()
    }


    /**
     * The capacity of 45 is the exact length: 21 for "GeneratedJsonAdapter(", 23 for the class
     * name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AddressTagDeleteRequest").append(')')
    }
}
