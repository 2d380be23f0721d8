/*
 * Reads and writes ChatNotifyMsgBean as a JSON object with the names type and msg. fromJson
 * collects both values into locals in any order and skips unknown names. It then calls the
 * constructor directly, because neither property has a default. toJson writes both names every
 * time.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ChatNotifyMsgBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ChatNotifyMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "msg")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "type")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

    public override fun fromJson(reader: JsonReader): ChatNotifyMsgBean {
        var type: Int? = null
        var msg: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // type throws both on an explicit null here and on a missing name after the loop.
                0 -> type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                // msg stays null both when its value is null and when its name is absent.
                1 -> msg = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ChatNotifyMsgBean(
            type = type ?: throw Util.missingProperty("type", "type", reader),
            msg = msg
        )
    }

    public override fun toJson(writer: JsonWriter, value_: ChatNotifyMsgBean?): Unit {
        // A null bean throws instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.endObject()
    }

    /**
     * 39 is the exact built length: 21 for the prefix, 17 for the class name and 1 for the
     * parenthesis.
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("ChatNotifyMsgBean").append(')')
        }
}
