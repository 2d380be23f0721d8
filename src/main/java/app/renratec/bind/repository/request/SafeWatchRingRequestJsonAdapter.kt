package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter of SafeWatchRingRequest, which has no fields: it reads any object and writes {}. */
class SafeWatchRingRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SafeWatchRingRequest>() {
    override fun fromJson(reader: JsonReader): SafeWatchRingRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return SafeWatchRingRequest()
    }

    override fun toJson(writer: JsonWriter, value_: SafeWatchRingRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SafeWatchRingRequest)"
}
