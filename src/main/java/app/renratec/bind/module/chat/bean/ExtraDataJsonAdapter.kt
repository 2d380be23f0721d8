/*
 * Reads and writes ExtraData as a JSON object with the single key content. The list under that key
 * is handled by a Moshi adapter for List of ExtraTextContentData. A bit mask records whether the
 * key was seen. If it was, the primary constructor is called; if not, a cached reflective
 * default-argument constructor supplies the default list.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

class ExtraDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraData>() {
    /**
     * Only content maps to index 0; every other key yields -1 and is skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    private val contentAdapter: JsonAdapter<List<ExtraTextContentData>> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                ExtraTextContentData::class.java
            ), setOf(), "content"
        )

    @Volatile
    private var constructorRef: Constructor<ExtraData>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(ExtraData)"
    }

    override fun fromJson(reader: JsonReader): ExtraData {
        var content: List<ExtraTextContentData>? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    content = contentAdapter.fromJson(reader)
                    // A content value of null throws rather than falling back to the default.
                    if (content == null) {
                        throw unexpectedNull("content", "content", reader)
                    }
                    mask = mask and -2
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2 means bit 0 was cleared by reading content. An empty JSON object leaves the mask at
        // -1, so the constructor gets a null list with the bit set, and content becomes the empty
        // default.
        if (mask == -2) {
            return ExtraData(content as List<ExtraTextContentData>)
        } else {
            val localConstructor: Constructor<ExtraData>? = this.constructorRef
            return if (localConstructor == null) {
                val localConstructor1 = ExtraData::class.java.getDeclaredConstructor(
                    List::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor1
                localConstructor1.newInstance(content, mask, null)
            } else {
                localConstructor.newInstance(content, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, data: ExtraData?) {
        if (data == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, data.content)
        writer.endObject()
    }
}
