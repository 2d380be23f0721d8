/*
 * Converts TextItemResp to and from a JSON object with the keys type, content and click. fromJson
 * matches keys through options and passes type to an integer adapter, content to a string adapter
 * and click to the adapter Moshi supplies for ActionResp. It skips all other keys. toJson writes
 * the three keys in that order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class TextItemRespJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TextItemResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type", "content", "click")

    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "content")

    private val clickAdapter: JsonAdapter<ActionResp?> = moshi.adapter(ActionResp::class.java,
        emptySet(), "click")

    public override fun fromJson(reader: JsonReader): TextItemResp {
        var type: Int? = null
        var content: String? = null
        var click: ActionResp? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Indices follow the options list: type is 0, content 1 and click 2. For
            // {"content":"hi","x":true}, content is set, x is skipped, and type and click stay
            // null.
            when (reader.selectName(this.options)) {
                0 -> type = this.integerAdapter.fromJson(reader)
                1 -> content = this.stringAdapter.fromJson(reader)
                2 -> click = this.clickAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return TextItemResp(
            type = type,
            content = content,
            click = click,
        )
    }

    public override fun toJson(writer: JsonWriter, value_: TextItemResp?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        this.integerAdapter.toJson(writer, value_.type)
        writer.name("content")
        this.stringAdapter.toJson(writer, value_.content)
        writer.name("click")
        this.clickAdapter.toJson(writer, value_.click)
        writer.endObject()
    }

    /**
     * The capacity 34 is the exact output length: 21 characters of prefix, 12 for TextItemResp and
     * one closing parenthesis.
     */
    public override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("TextItemResp").append(')') }
}
