/*
 * Converts BindPartnerRequest to and from JSON with the keys zone, phone, bindCode and agree. Only
 * zone is enforced: fromJson throws if it is missing or null. The other three stay null when they
 * are absent or explicitly null. No parameter has a default value, so the request is always built
 * by a direct constructor call with no mask. toJson writes all four keys and hands nulls to the
 * nullable adapters.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [BindPartnerRequest]
 *
 * @see BindPartnerRequest
 */
@OptIn(ExperimentalStdlibApi::class)
	class BindPartnerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BindPartnerRequest>() {
    private val options: Options = Options.of("zone", "phone", "bindCode", "agree")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "zone"
        )

    /**
     * Registered under the key phone, but also reused for bindCode.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java,
            emptySet(),
            "phone"
        )

    /**
     * Uses the boxed Byte type so that agree can be null; how numbers are converted is left to
     * Moshi's Byte adapter.
     */
    private val byteAdapter: JsonAdapter<Byte?> = moshi.adapter(
            Byte::class.javaObjectType,
            emptySet(),
            "agree"
        )


    override fun fromJson(reader: JsonReader): BindPartnerRequest {
        var zone: String? = null
        var phone: String? = null
        var bindCode: String? = null
        var agree: Byte? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> zone = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("zone", "zone", reader)
                // No null check here, so an explicit null and a missing key both leave phone null.
                1 -> phone = nullableStringAdapter.fromJson(reader)
                2 -> bindCode = nullableStringAdapter.fromJson(reader)
                3 -> agree = byteAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"zone":"x","agree":1} gives phone and bindCode as null and agree as 1.
        return BindPartnerRequest(
            zone = zone ?: throw Util.missingProperty("zone", "zone", reader),
            phone = phone,
            bindCode = bindCode,
            agree = agree
        )
    }


    override fun toJson(writer: JsonWriter, value_: BindPartnerRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("zone")
        stringAdapter.toJson(writer, value_.zone)
        writer.name("phone")
        nullableStringAdapter.toJson(writer, value_.phone)
        writer.name("bindCode")
        nullableStringAdapter.toJson(writer, value_.bindCode)
        writer.name("agree")
        byteAdapter.toJson(writer, value_.agree)
        writer.endObject()
    }


    /**
     * 40 is 21 for the prefix, plus 18 for the class name, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(").append("BindPartnerRequest").append(')')
    }
}
