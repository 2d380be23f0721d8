/*
 * Converts the three-string description to and from a JSON object. Reading walks the object once,
 * sends each recognized key through one shared string adapter, and skips unknown keys. It builds
 * the value only after the closing brace, and any field may stay null. Writing always emits all
 * three keys in a fixed order.
 */
package app.renratec.bind.exchange.aliyun.ibo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AliyunAuthStartCaptchaErrorDescJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AliyunAuthStartCaptchaErrorDesc>() {

    /**
     * Key order here fixes the indexes that selectName returns: 0 for description, 1 for type, 2
     * for indexVersion.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "description", "type", "indexVersion"
        )
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(), "description"
        )

    override fun fromJson(reader: JsonReader): AliyunAuthStartCaptchaErrorDesc {
        var description: String? = null
        var type: String? = null
        var indexVersion: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an absent key leaves its variable
            // null.
            when (reader.selectName(options)) {
                0 ->
                    description = stringAdapter.fromJson(reader)
                1 ->
                    type = stringAdapter.fromJson(reader)
                2 ->
                    indexVersion = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return AliyunAuthStartCaptchaErrorDesc(
            description, type, indexVersion
        )
    }

    override fun toJson(writer: JsonWriter, value: AliyunAuthStartCaptchaErrorDesc?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("indexVersion")
        stringAdapter.toJson(writer, value.indexVersion)
        writer.endObject()
    }

    /**
     * Capacity 53 is the exact text length: 21 for the prefix, 31 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String =
        buildString(53) { append("GeneratedJsonAdapter(").append("AliyunAuthStartCaptchaErrorDesc").append(')') }
}
