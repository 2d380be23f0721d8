/*
 * Converts CaptchaErrorDescBean to and from a JSON object with keys description, type and
 * indexVersion. CaptchaErrorBeanJsonAdapter can use it for the nested desc value. One shared
 * String adapter reads all three keys in any order, and unmatched keys are skipped. Absent keys
 * stay null, and toJson always writes the keys in fixed order.
 */
package app.renratec.bind.util

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CaptchaErrorDescBeanJsonAdapter(

    moshi: Moshi

) : JsonAdapter<CaptchaErrorDescBean>() {

    /**
     * The order of these names sets the indexes 0 to 2 that selectName returns and the when
     * branches below match.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("description", "type", "indexVersion")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "description")

    override fun fromJson(reader: JsonReader): CaptchaErrorDescBean {
        reader.beginObject()
        var description: String? = null
        var type: String? = null
        var indexVersion: String? = null

        // A repeated key overwrites the earlier value, so the last occurrence in the input wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> description = stringAdapter.fromJson(reader)

                1 -> type = stringAdapter.fromJson(reader)

                2 -> indexVersion = stringAdapter.fromJson(reader)

                // Unknown name: skip it together with its value.
                -1 -> {
                    // selectName leaves an unmatched name unread, so skipName has to run before
                    // skipValue.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        return CaptchaErrorDescBean(description, type, indexVersion)
    }

    override fun toJson(writer: JsonWriter, value: CaptchaErrorDescBean?) {
        // A null bean is rejected here rather than written as JSON null; nullSafe() wraps the
        // adapter for that case.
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
     * The capacity 42 matches GeneratedJsonAdapter(CaptchaErrorDescBean): 21 + 20 + 1 characters.
     */
    override fun toString(): String =
        buildString(42) {

            append("GeneratedJsonAdapter(")
            append("CaptchaErrorDescBean")
            append(')')
        }
}
