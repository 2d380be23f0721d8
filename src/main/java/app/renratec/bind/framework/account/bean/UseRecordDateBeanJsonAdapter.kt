/*
 * Converts UseRecordDateBean to and from a JSON object whose five keys (ts, title, content, img,
 * small_img) all hold strings. Reading collects the values into nullable locals in whatever order
 * the keys arrive, and builds the bean only after the object is closed. Writing emits the same
 * five keys in a fixed order through one shared string adapter.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UseRecordDateBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UseRecordDateBean>() {
    /**
     * selectName returns a key's position in this list, so this order must match the 0 to 4
     * branches in fromJson; small_img is the JSON key for the smallImg property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ts", "title", "content", "img",
            "small_img")

    /**
     * One adapter serves all five fields because each one is a non-null String.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "ts")

    override fun fromJson(reader: JsonReader): UseRecordDateBean {
        reader.beginObject()
        var ts: String? = null
        var title: String? = null
        var content: String? = null
        var img: String? = null
        var smallImg: String? = null
        while (reader.hasNext()) {
            // Keys may arrive in any order, and a repeated key overwrites the earlier value; an
            // explicit JSON null fails here at once rather than being treated as absent.
            when (reader.selectName(options)) {
                0 -> ts = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ts", "ts",
                        reader)
                1 -> title = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("title", "title", reader)
                2 -> content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
                        "content", reader)
                3 -> img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img",
                        reader)
                4 -> smallImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("smallImg",
                        "small_img", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Absent keys are reported only here, after endObject, so an object that lacks only img
        // still fails even though the other four values were read.
        return UseRecordDateBean(
                ts = ts ?: throw Util.missingProperty("ts", "ts", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                content = content ?: throw Util.missingProperty("content", "content", reader),
                img = img ?: throw Util.missingProperty("img", "img", reader),
                smallImg = smallImg ?: throw Util.missingProperty("smallImg", "small_img", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UseRecordDateBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ts")
        stringAdapter.toJson(writer, value_.ts)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("content")
        stringAdapter.toJson(writer, value_.content)
        writer.name("img")
        stringAdapter.toJson(writer, value_.img)
        writer.name("small_img")
        stringAdapter.toJson(writer, value_.smallImg)
        writer.endObject()
    }

    /**
     * The capacity of 39 is the exact length: 21 for the prefix, 17 for the class name and 1 for
     * the closing bracket.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("UseRecordDateBean").append(')')
    }
}
