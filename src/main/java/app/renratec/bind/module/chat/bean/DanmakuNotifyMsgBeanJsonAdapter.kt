/*
 * Converts DanmakuNotifyMsgBean to and from a JSON object with the keys "type" and "msg". fromJson
 * matches each key against options by index, reads its value with the int or string adapter, skips
 * any other key, and builds the bean once the object closes. toJson writes both keys in a fixed
 * order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DanmakuNotifyMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DanmakuNotifyMsgBean>() {
    val options: JsonReader.Options = JsonReader.Options.of("type", "msg")

    val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "type")

    val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "msg")

    override fun fromJson(reader: JsonReader): DanmakuNotifyMsgBean {
        var type: Int? = null
        var msg: String? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a key that is not listed;
            // that key's name and value are skipped so extra fields do not break parsing.
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    type = this.intAdapter.fromJson(reader)
                    // type must be a non-null number. An explicit JSON null fails here, while a
                    // missing key fails only after the loop.
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader)
                    }
                }

                // No null check is made for msg, so it stays null when the key is absent.
                1 -> msg = this.stringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return DanmakuNotifyMsgBean(
            type ?: throw Util.missingProperty(
                "type",
                "type",
                reader),
            msg)
    }

    override fun toJson(writer: JsonWriter, value: DanmakuNotifyMsgBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("msg")
        stringAdapter.toJson(writer, value.msg)
        writer.endObject()
    }

    /**
     * The capacity of 42 equals the result's length: 21 for "GeneratedJsonAdapter(", 20 for the
     * class name and 1 for ")".
     */
    override fun toString(): String {
        return StringBuilder(42).apply {
            append("GeneratedJsonAdapter(").append("DanmakuNotifyMsgBean").append(')')
        }.toString()
    }
}
