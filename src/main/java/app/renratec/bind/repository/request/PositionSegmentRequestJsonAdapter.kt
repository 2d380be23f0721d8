/*
 * Converts PositionSegmentRequest to and from a JSON object with a boolean forSelf and a long
 * locationIdEnd. fromJson matches each name to an options index, reads the value with the matching
 * adapter into a nullable local, and skips unknown names. Both locals must be set before the
 * object is built. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** PositionSegmentRequest 的 Moshi 适配器。 */
class PositionSegmentRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PositionSegmentRequest>() {
    /**
     * The positions drive the when below: 0 is forSelf and 1 is locationIdEnd. Reordering these
     * names without the branches would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "locationIdEnd")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "forSelf")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "locationIdEnd")

    /** 解析位置分段请求。 */
    override fun fromJson(reader: JsonReader): PositionSegmentRequest {
        var forSelf: Boolean? = null
        var locationIdEnd: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> forSelf = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                // A null locationIdEnd is rejected the same way as a null forSelf. A repeated key
                // overwrites the earlier value.
                1 -> locationIdEnd = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationIdEnd", "locationIdEnd", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Key order in the input does not matter, but a missing key fails here. For example,
        // {"forSelf":false} throws for locationIdEnd.
        return PositionSegmentRequest(
            forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
            locationIdEnd = locationIdEnd ?: throw Util.missingProperty("locationIdEnd", "locationIdEnd", reader)
        )
    }

    /** 序列化位置分段请求。 */
    override fun toJson(writer: JsonWriter, value_: PositionSegmentRequest?) {
        // Only non-null values are written. Callers that may pass null need the nullSafe() wrapper
        // named in the message.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        booleanAdapter.toJson(writer, value_.forSelf)
        writer.name("locationIdEnd")
        longAdapter.toJson(writer, value_.locationIdEnd)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(44) {
            append("GeneratedJsonAdapter(")
            append("PositionSegmentRequest")
            append(')')
        }
    }
}
