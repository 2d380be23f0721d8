/*
 * Converts TagBean to and from JSON objects with the keys id and title. fromJson reads both into
 * nullable locals and throws when either is an explicit null or absent, while other keys are
 * skipped. toJson writes id and then title.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TagBeanJsonAdapter(moshi: Moshi) : JsonAdapter<TagBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "title")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): TagBean {
        var id: Int? = null
        var title: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is id and 1 is title, following the order given to options, and a repeated
            // key keeps its last value.
            when (reader.selectName(this.options)) {
            0 -> {
                id = this.intAdapter.fromJson(reader)
                if (id == null) {
                    throw Util.unexpectedNull("id", "id", reader)
                }
            }
            1 -> {
                title = this.stringAdapter.fromJson(reader)
                if (title == null) {
                    throw Util.unexpectedNull("title", "title", reader)
                }
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                reader.skipValue()
            }
        }
        }
        reader.endObject()
        // An absent key leaves its local null and raises missingProperty here, only after the
        // whole object has been consumed; for example, {"id":3} fails on title.
        return TagBean(
            id = id ?: throw Util.missingProperty("id", "id", reader),
                title = title ?: throw
                Util.missingProperty("title", "title", reader)
        )
    }

    /**
     * Writing a null bean throws, so callers that need null output have to wrap this adapter with
     * nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: TagBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    /**
     * 29 is the length of GeneratedJsonAdapter(TagBean): 21 + 7 + 1.
     */
    override fun toString(): String = buildString(29) {
        append("GeneratedJsonAdapter(").append("TagBean").append(')')
    }
}
