/*
 * Moshi adapter for AlipayAgreementSignResponse, which decodes all three fields with one shared
 * string adapter. fromJson clears a mask bit for each of url, state and externalAgreementNo that
 * it meets. If all three came, it calls the primary constructor. Otherwise it calls the cached
 * default-argument constructor, so absent fields become empty strings. toJson always writes the
 * three names in the same order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AlipayAgreementSignResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AlipayAgreementSignResponse>() {
    /**
     * Positions 0 to 2 here must match the branches of the when in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("url", "state",
            "externalAgreementNo")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "url")

    @Volatile
    private var constructorRef: Constructor<AlipayAgreementSignResponse>? = null

    override fun fromJson(reader: JsonReader): AlipayAgreementSignResponse {
        var url: String? = null
        var state: String? = null
        var externalAgreementNo: String? = null
        // Bits 0, 1 and 2 stand for url, state and externalAgreementNo; a bit still set means that
        // field takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    state = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    externalAgreementNo = stringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff8 is -1 with the low three bits cleared, so every key was read. Example: with
        // only url and state present, bit 2 stays set and the mask is 0xfffffffc.
        // externalAgreementNo then defaults to an empty string.
        if (mask == 0xfffffff8.toInt()) {
            return AlipayAgreementSignResponse(
                url = url,
                state = state,
                externalAgreementNo = externalAgreementNo
            )
        } else {
            val localConstructor: Constructor<AlipayAgreementSignResponse> =
                this.constructorRef ?: AlipayAgreementSignResponse::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(url, state, externalAgreementNo, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: AlipayAgreementSignResponse?) {
        // A null object is rejected; callers that need null output must wrap the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value.url)
        writer.name("state")
        stringAdapter.toJson(writer, value.state)
        writer.name("externalAgreementNo")
        stringAdapter.toJson(writer, value.externalAgreementNo)
        writer.endObject()
    }

    override fun toString(): String =
            buildString(49) {
                append("GeneratedJsonAdapter(").append("AlipayAgreementSignResponse").append(')') }
}
