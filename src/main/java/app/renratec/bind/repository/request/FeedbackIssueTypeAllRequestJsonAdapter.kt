/*
 * Handles FeedbackIssueTypeAllRequest, a type without properties. Any incoming JSON object is
 * consumed key by key and discarded, and every instance is written as {}.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackIssueTypeAllRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackIssueTypeAllRequest>() {
    private val options = JsonReader.Options.of()

    override fun toString() = "GeneratedJsonAdapter(FeedbackIssueTypeAllRequest)"

    override fun fromJson(reader: JsonReader): FeedbackIssueTypeAllRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FeedbackIssueTypeAllRequest()
    }

    override fun toJson(writer: JsonWriter, value: FeedbackIssueTypeAllRequest?) {
        // A null value throws here instead of producing JSON null, so callers that may pass null
        // must wrap this adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.endObject()
    }
}
