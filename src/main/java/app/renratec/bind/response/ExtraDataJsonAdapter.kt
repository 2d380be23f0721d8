/*
 * Converts ExtraData to and from a JSON object whose single content key is handled by a Moshi list
 * adapter for ExtraTextContentData. fromJson notes in a bit mask whether content appeared. If it
 * did, the data class constructor is called directly. Otherwise the Kotlin default-argument
 * constructor is called reflectively, so content falls back to an empty list. toJson always writes
 * the content key.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@OptIn(ExperimentalStdlibApi::class)
class ExtraDataJsonAdapter(moshi: Moshi) : JsonAdapter<ExtraData>() {
    private val options: JsonReader.Options = JsonReader.Options.of("content")
    private val contentAdapter: JsonAdapter<List<ExtraTextContentData>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, ExtraTextContentData::class.java), emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<ExtraData>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): ExtraData {
        var content: List<ExtraTextContentData>? = null
        // A cleared bit marks a property that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for content throws rather than falling back to the default; keys
                    // other than content are skipped below.
                    content = contentAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe is -1 with only bit 0 cleared, meaning content was present; an empty object
        // {} leaves mask0 at -1 and takes the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            ExtraData(
                content = content!!
            )
        } else {
            // The constructor lookup runs on first need and is stored in constructorRef for later
            // calls.
            val localConstructor: Constructor<ExtraData> = this.constructorRef ?:
            ExtraData::class.java.getDeclaredConstructor(List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                content,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ExtraData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("content")
        contentAdapter.toJson(writer, value_.content)
        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("ExtraData").append(')') }
}
