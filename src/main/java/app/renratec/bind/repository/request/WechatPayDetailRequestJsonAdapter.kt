/*
 * Reads and writes WechatPayDetailRequest as a JSON object with one required, non-null string key,
 * "tradeNo". fromJson keeps the value of a matching key, skips every other key with its value, and
 * builds the request after the object ends. toJson writes "tradeNo" back as a single-key object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WechatPayDetailRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<WechatPayDetailRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("tradeNo")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "tradeNo")

    override fun fromJson(reader: JsonReader): WechatPayDetailRequest {
        var tradeNo: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A table with one name can only return 0 or -1 here. A second "tradeNo" key replaces
            // the first value.
            when (reader.selectName(options)) {
                0 ->
                    tradeNo = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("tradeNo", "tradeNo", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent key, as in {}, throws the missing-property error here instead of creating a
        // request.
        return WechatPayDetailRequest(
                    tradeNo = tradeNo ?: throw Util.missingProperty("tradeNo", "tradeNo", reader)
                )
    }

    override fun toJson(writer: JsonWriter, value: WechatPayDetailRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }
        writer.beginObject()
        writer.name("tradeNo")
        stringAdapter.toJson(writer, value.tradeNo)
        writer.endObject()
    }

    /**
     * 44 is the exact length of the result: 21 prefix characters, 22 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("WechatPayDetailRequest").append(')')
    }
}
