/*
 * Converts PhoneNumberRegionBean to and from a JSON object keyed is_hot, code, name and abbr.
 * fromJson gathers each key into a nullable local and builds the bean only after endObject, while
 * toJson writes all four keys in a fixed order. Boolean and string values go through adapters
 * fetched from Moshi once, at construction.
 */
package app.renratec.bind.util.cache.phone

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PhoneNumberRegionBeanJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneNumberRegionBean>() {
    /**
     * selectName returns indexes 0..3 in this order, and the when branches in fromJson depend on
     * it; reordering the names sends values to the wrong fields.
     */
    private val options = JsonReader.Options.of("is_hot", "code", "name", "abbr")
    private val booleanAdapter = moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isHot")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet(), "code")

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("PhoneNumberRegionBean").append(')')
    }

    override fun fromJson(reader: JsonReader): PhoneNumberRegionBean {
        var isHot: Boolean? = null
        var code: String? = null
        var name: String? = null
        var abbr: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for any of the four keys throws here instead of counting
                // as absent.
                0 -> isHot = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isHot", "is_hot", reader)
                1 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> abbr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("abbr", "abbr", reader)
                -1 -> {
                    // Unknown keys (index -1) are skipped together with their values, so extra
                    // payload fields are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared leaves its local null and throws here; a repeated key keeps
        // the last value read.
        return PhoneNumberRegionBean(
            isHot = isHot ?: throw Util.missingProperty("isHot", "is_hot", reader),
            code = code ?: throw Util.missingProperty("code", "code", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            abbr = abbr ?: throw Util.missingProperty("abbr", "abbr", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: PhoneNumberRegionBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("is_hot")
        booleanAdapter.toJson(writer, value.isHot)
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("abbr")
        stringAdapter.toJson(writer, value.abbr)
        writer.endObject()
    }
}
