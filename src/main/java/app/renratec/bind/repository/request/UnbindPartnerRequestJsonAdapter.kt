package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** Moshi adapter of UnbindPartnerRequest, which has no fields: it reads any object and writes {}. */
class UnbindPartnerRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UnbindPartnerRequest>() {
    override fun fromJson(reader: JsonReader): UnbindPartnerRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            reader.skipName()
            reader.skipValue()
        }
        reader.endObject()
        return UnbindPartnerRequest()
    }

    override fun toJson(writer: JsonWriter, value_: UnbindPartnerRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(UnbindPartnerRequest)"
}
