/*
 * Converts CaptchaErrorBean to and from a JSON object with keys code, msg and desc. fromJson
 * accepts those keys in any order, hands each to a String or nested-bean adapter, and skips the
 * rest. toJson always writes all three keys in that fixed order. Every field is nullable, so a key
 * missing from the input simply leaves its field null.
 */
package app.renratec.bind.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CaptchaErrorBeanJsonAdapter(

    moshi: Moshi

) : JsonAdapter<CaptchaErrorBean>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "msg", "desc")

    /**
     * This one String adapter reads and writes both code and msg, even though it is labelled
     * "code".
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "code")

    private val descBeanAdapter: JsonAdapter<CaptchaErrorDescBean?> =
        moshi.adapter(CaptchaErrorDescBean::class.java, emptySet(), "desc")

    override fun fromJson(reader: JsonReader): CaptchaErrorBean {
        reader.beginObject()

        // These start null, and that null is what the constructor receives for any key the input
        // lacks.
        var code: String? = null
        var msg: String? = null
        var desc: CaptchaErrorDescBean? = null

        // If a key appears twice the later value wins, so {"code":"1","code":"2"} yields code "2".
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> code = stringAdapter.fromJson(reader)

                1 -> msg = stringAdapter.fromJson(reader)

                2 -> desc = descBeanAdapter.fromJson(reader)

                // Unknown name: skip it together with its value.
                -1 -> {
                    // selectName does not consume a name it fails to match, so the name must be
                    // skipped before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CaptchaErrorBean(code, msg, desc)
    }

    override fun toJson(writer: JsonWriter, value: CaptchaErrorBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.name("desc")
        descBeanAdapter.toJson(writer, value.desc)
        writer.endObject()
    }

    /**
     * The capacity 38 is exactly the length of GeneratedJsonAdapter(CaptchaErrorBean): 21 + 16 + 1
     * characters.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(")
            append("CaptchaErrorBean")
            append(')')
        }
}
