/*
 * Converts PositionRefreshRequest to and from a JSON object whose only key is forSelf. Reading
 * delegates the value to the boolean adapter, skips unknown keys, and requires forSelf to be
 * present and non-null. Writing always emits that one key.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** PositionRefreshRequest 的 Moshi 适配器。 */
class PositionRefreshRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PositionRefreshRequest>() {
    /**
     * selectName returns 0 for forSelf, and the when below relies on that index.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forSelf")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "forSelf")

    /** 解析位置刷新请求。 */
    override fun fromJson(reader: JsonReader): PositionRefreshRequest {
        var forSelf: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here instead of counting as absent. If the key repeats,
                // the last value wins.
                0 -> forSelf = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A null forSelf here means the key never appeared: {} throws, while
        // {"forSelf":true,"x":1} yields true.
        return PositionRefreshRequest(
            forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader)
        )
    }

    /** 序列化位置刷新请求。 */
    override fun toJson(writer: JsonWriter, value_: PositionRefreshRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        booleanAdapter.toJson(writer, value_.forSelf)
        writer.endObject()
    }

    override fun toString(): String {
        // The argument is only an initial capacity and does not cut the text.
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("PositionRefreshRequest")
            append(')')
        }
    }
}
