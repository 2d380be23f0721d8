/*
 * Maps BaseApiRequest to and from a JSON object with the string keys route and params. One String
 * adapter, looked up once from Moshi, handles both fields in fromJson and toJson. fromJson accepts
 * the keys in any order and skips unknown ones. It builds the request only after the object
 * closes, and throws if either key is missing or null.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [BaseApiRequest]
 *
 * @see BaseApiRequest
 */
@OptIn(ExperimentalStdlibApi::class)
class BaseApiRequestJsonAdapter(moshi: Moshi) : JsonAdapter<BaseApiRequest>() {
    /**
     * selectName yields 0 for route, 1 for params and -1 for any other key.
     */
    private val options: Options = Options.of("route", "params")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
            String::class.java,
            emptySet(),
            "route"
        )


    /**
     * Holds no state between calls; each call reads exactly one object from the reader.
     */
    override fun fromJson(reader: JsonReader): BaseApiRequest {
        var route: String? = null
        var params: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null throws here; an absent key throws later, when the request is
                // constructed.
                0 -> route = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("route", "route", reader)
                1 -> params = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("params", "params", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue consumes the whole value, including any nested arrays or objects,
                    // so the next hasNext sees the following key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BaseApiRequest(
            route = route ?: throw Util.missingProperty("route", "route", reader),
            params = params ?: throw Util.missingProperty("params", "params", reader)
        )
    }


    override fun toJson(writer: JsonWriter, value_: BaseApiRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("route")
        stringAdapter.toJson(writer, value_.route)
        writer.name("params")
        stringAdapter.toJson(writer, value_.params)
        writer.endObject()
    }


    /**
     * 36 is the 21-character prefix, plus the 14-character class name, plus the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("BaseApiRequest").append(')')
    }
}
