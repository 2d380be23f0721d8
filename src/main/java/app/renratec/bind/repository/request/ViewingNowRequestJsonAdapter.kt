/*
 * Reads and writes ViewingNowRequest as a JSON object with one required, non-null string key,
 * "pageName". fromJson keeps the value of a matching key and skips every other key together with
 * its value. It builds the request once the object is closed, and toJson writes the single key
 * back.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ViewingNowRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ViewingNowRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("pageName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "pageName")

    override fun fromJson(reader: JsonReader): ViewingNowRequest {
        var pageName: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "pageName" and -1 for any other key. If "pageName" repeats,
            // the last value is kept.
            when (reader.selectName(options)) {
                0 ->
                    pageName = stringAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("pageName", "pageName", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An object without "pageName", including an empty object, fails here with the
        // missing-property error and produces no request.
        return ViewingNowRequest(
                    pageName = pageName ?: throw Util.missingProperty("pageName", "pageName",
            reader))
    }

    override fun toJson(writer: JsonWriter, value: ViewingNowRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }
        writer.beginObject()
        writer.name("pageName")
        stringAdapter.toJson(writer, value.pageName)
        writer.endObject()
    }

    /**
     * 39 is the exact length of the result: 21 prefix characters, 17 for the class name and 1 for
     * the parenthesis.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("ViewingNowRequest").append(')')
    }
}
