/*
 * Reads and writes PhoneStatusUpdateResponse, whose single field partner is parsed through the
 * adapter Moshi supplies for PhoneStatusUpdatePartnerResponse. fromJson tracks whether the key
 * appeared using one mask bit. It then chooses between the plain constructor and the cached
 * constructor that fills in defaults. toJson always writes the partner key.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PhoneStatusUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneStatusUpdateResponse>() {

    private val options = JsonReader.Options.of("partner")
    private val partnerAdapter = moshi.adapter<PhoneStatusUpdatePartnerResponse?>(PhoneStatusUpdatePartnerResponse::class.java, emptySet(), "partner")
    @Volatile
    private var constructorCache: Constructor<PhoneStatusUpdateResponse>? = null

    override fun fromJson(reader: JsonReader): PhoneStatusUpdateResponse {
        reader.beginObject()
        var partner: PhoneStatusUpdatePartnerResponse? = null
        // Bit 0 stays set only if partner is never read; a repeated partner key keeps the last
        // value.
        var fieldMask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    partner = partnerAdapter.fromJson(reader)
                    fieldMask = fieldMask and -2
                }
            }
        }
        reader.endObject()
        // -2 means partner was present, even as JSON null; an object without it leaves -1 and
        // takes the reflective path, which applies the declared default null.
        if (fieldMask == -2) {
            return PhoneStatusUpdateResponse(partner)
        } else {
            val localConstructor = constructorCache
                ?: PhoneStatusUpdateResponse::class.java.getDeclaredConstructor(PhoneStatusUpdatePartnerResponse::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorCache = it
                }
            return localConstructor.newInstance(partner, fieldMask, null)
        }
    }

    override fun toJson(writer: JsonWriter, response: PhoneStatusUpdateResponse?) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("partner")
        partnerAdapter.toJson(writer, response.partner)
        writer.endObject()
    }

    override fun toString(): String {
        // 47 is 21 for the prefix, 25 for the class name and 1 for the closing parenthesis.
        val capacity = 47
        val builder = StringBuilder(capacity)
        builder.append("GeneratedJsonAdapter(").append("PhoneStatusUpdateResponse").append(')')
        return builder.toString()
    }
}
