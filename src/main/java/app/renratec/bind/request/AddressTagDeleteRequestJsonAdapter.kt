/*
 * Reads and writes AddressTagDeleteRequest as a JSON object with two required keys, primaryId and
 * forSelf. No property has a default, so fromJson always builds the instance directly and needs no
 * constructor cache.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressTagDeleteRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddressTagDeleteRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("primaryId", "forSelf")

    /**
     * Int::class.java is the primitive int type, matching the non-nullable primaryId.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "primaryId")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "forSelf")

    override fun fromJson(reader: JsonReader): AddressTagDeleteRequest {
        var primaryId: Int? = null
        var forSelf: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unknown keys are skipped below, so {"primaryId":5,"forSelf":false,"extra":1}
                // yields primaryId 5 and forSelf false.
                0 -> primaryId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("primaryId", "primaryId", reader)
                1 -> forSelf = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Both locals start as null, so a key never seen in the object throws here, with primaryId
        // checked before forSelf.
        return AddressTagDeleteRequest(primaryId = primaryId ?: throw Util.missingProperty("primaryId", "primaryId", reader), forSelf = forSelf
                ?: throw Util.missingProperty("forSelf", "forSelf", reader))
    }

    override fun toJson(writer: JsonWriter, value: AddressTagDeleteRequest?) {
        // Writing a null request throws, so callers that need null output must wrap this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        intAdapter.toJson(writer, value.primaryId)
        writer.name("forSelf")
        booleanAdapter.toJson(writer, value.forSelf)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "AddressTagDeleteRequest" + ')'
}
