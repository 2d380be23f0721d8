package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter of SafeWatchVibrateRequest, which has no fields: it reads any object and writes {}. */
class SafeWatchVibrateRequestJsonAdapter(moshi: Moshi) : JsonAdapter<SafeWatchVibrateRequest>() {
    override fun fromJson(reader: JsonReader): SafeWatchVibrateRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return SafeWatchVibrateRequest()
    }

    override fun toJson(writer: JsonWriter, value_: SafeWatchVibrateRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SafeWatchVibrateRequest)"
}
