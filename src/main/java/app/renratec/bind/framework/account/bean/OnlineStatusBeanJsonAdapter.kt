/*
 * Maps OnlineStatusBean to and from a JSON object holding one status string, with string handling
 * passed to Moshi's String adapter. Because status has no default, reading needs no mask and no
 * reflective constructor: the object is built directly once the closing brace is consumed.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class OnlineStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<OnlineStatusBean>() {
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("OnlineStatusBean").append(')')
    }

    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "status")

    public override fun fromJson(reader: JsonReader): OnlineStatusBean {
        // Stays null unless a status key is read; if the key repeats, the last value is kept.
        var status: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                        "status", reader)
            }
        }
        reader.endObject()
        // An absent status throws missingProperty here, while an explicit JSON null has already
        // thrown unexpectedNull inside the loop.
        return OnlineStatusBean(
                status = status ?: throw Util.missingProperty("status", "status", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: OnlineStatusBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
