/*
 * Converts PositionNameItem to and from a JSON object with five string keys, all handled through
 * one String adapter. While reading, each recognised key clears its own bit in a mask. If all five
 * keys appeared, the constructor is called directly. Otherwise a cached reflective
 * default-arguments constructor receives the mask and substitutes the empty-string default for
 * each key left out. Writing always emits all five keys in declaration order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameItemJsonAdapter(moshi: Moshi) : JsonAdapter<PositionNameItem>() {
    /**
     * Filled on first use and reused afterwards; volatile so other threads see the stored
     * constructor.
     */
    @Volatile
    @JvmField
    var cachedConstructor: Constructor<PositionNameItem>? = null

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("title", "tag", "head", "body", "tripThumb")

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("PositionNameItem").append(')')
    }

    override fun fromJson(reader: JsonReader): PositionNameItem {
        reader.beginObject()
        // The masks -2, -3, -5, -9 and -17 clear bits 0 through 4, so with every key read the
        // value is -32. For example, JSON with only title and body leaves -10, whose set bits 1, 2
        // and 4 tell the constructor to default tag, head and tripThumb.
        var mask = -1
        var title: String? = null
        var tag: String? = null
        var head: String? = null
        var body: String? = null
        var tripThumb: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null throws instead of taking the default, which applies only to
                    // absent keys.
                    title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and -2
                }
                1 -> {
                    tag = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
                    mask = mask and -3
                }
                2 -> {
                    head = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("head", "head", reader)
                    mask = mask and -5
                }
                3 -> {
                    body = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("body", "body", reader)
                    mask = mask and -9
                }
                4 -> {
                    tripThumb = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tripThumb", "tripThumb", reader)
                    mask = mask and -17
                }
            }
        }
        reader.endObject()
        if (mask == -32) {
            return PositionNameItem(title as String, tag as String, head as String, body as String, tripThumb as String)
        }
        // Fields missing from the JSON are filled in by the default-arguments constructor
        val constructor: Constructor<PositionNameItem> = this.cachedConstructor
            ?: PositionNameItem::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
        // Null locals for missing keys are passed but ignored because their mask bits are set. The
        // trailing null fills the marker parameter.
        return constructor.newInstance(title, tag, head, body, tripThumb, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PositionNameItem?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        this.stringAdapter.toJson(writer, value_.title)
        writer.name("tag")
        this.stringAdapter.toJson(writer, value_.tag)
        writer.name("head")
        this.stringAdapter.toJson(writer, value_.head)
        writer.name("body")
        this.stringAdapter.toJson(writer, value_.body)
        writer.name("tripThumb")
        this.stringAdapter.toJson(writer, value_.tripThumb)
        writer.endObject()
    }
}
