/*
 * Converts GuestPassResponse to and from JSON with Moshi, using one Long adapter and one String
 * adapter. fromJson reads both keys in any order, rejects a JSON null as soon as it sees one, and
 * rejects a missing key when it builds the object. toJson writes promotionId and then url.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class GuestPassResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GuestPassResponse>() {
    /**
     * Index 0 is promotionId and index 1 is url, matching the branches in fromJson.
     */
    val options: JsonReader.Options = JsonReader.Options.of(*arrayOf("promotionId", "url"))

    /**
     * The primitive long type means a JSON null yields null here, which the branch below turns
     * into an error.
     */
    val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "promotionId")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

    /**
     * Unknown keys are skipped along with their values. For example, {"url":"x"} reaches the
     * constructor with promotionId still null and fails with missingProperty.
     */
    override fun fromJson(reader: JsonReader): GuestPassResponse {
        reader.beginObject()
        var promotionId: Long? = null
        var url: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    promotionId = longAdapter.fromJson(reader)
                    if (promotionId == null) {
                        throw Util.unexpectedNull("promotionId", "promotionId", reader)
                    }
                }
                1 -> {
                    url = stringAdapter.fromJson(reader)
                    if (url == null) {
                        throw Util.unexpectedNull("url", "url", reader)
                    }
                }
            }
        }
        reader.endObject()
        // Argument order sets which missing field is reported when both are absent: promotionId is
        // checked first.
        return GuestPassResponse(
                promotionId = promotionId ?: throw Util.missingProperty("promotionId", "promotionId", reader),
                url = url ?: throw Util.missingProperty("url", "url", reader)
        )
    }

    /**
     * A null response is rejected instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter,  response: GuestPassResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("promotionId")
        longAdapter.toJson(writer,  response.promotionId)
        writer.name("url")
        stringAdapter.toJson(writer,  response.url)
        writer.endObject()
    }

    /**
     * 39 is only the builder's starting capacity.
     */
    override fun toString(): String {
        return StringBuilder(39).append("GeneratedJsonAdapter(").append("GuestPassResponse").append(')').toString()
    }

}
