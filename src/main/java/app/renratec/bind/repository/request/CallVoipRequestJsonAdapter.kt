/*
 * Reads any JSON object into a new CallVoipRequest, discarding every key, and writes each instance
 * as {}. The class has no fields, so nothing from the input survives parsing. A value that is not
 * an object still fails at beginObject.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * GeneratedJsonAdapter for [CallVoipRequest]
 *
 * @see CallVoipRequest
 */
class CallVoipRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CallVoipRequest>() {
    /**
     * No names are registered, so selectName returns -1 for every key and only the skip branch can
     * run.
     */
    private val options: Options = Options.of()

    override fun fromJson(reader: JsonReader): CallVoipRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CallVoipRequest()
    }

    override fun toJson(writer: JsonWriter, value_: CallVoipRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    /**
     * 37 is 21 for the prefix, plus 15 for the class name, plus 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("CallVoipRequest").append(')')
    }
}
