/*
 * Maps MqttIdentityRequest, which has no properties, to and from an empty JSON object. Because the
 * options table is empty, selectName returns -1 for every key, so fromJson skips each name and
 * value and then builds a new instance. Any JSON object is accepted, and input that is not an
 * object fails at beginObject. toJson writes {} for any non-null value.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MqttIdentityRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MqttIdentityRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of()

    override fun fromJson(reader: JsonReader): MqttIdentityRequest {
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
        return MqttIdentityRequest()
    }

    override fun toJson(writer: JsonWriter, value_: MqttIdentityRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("MqttIdentityRequest").append(')')
        }
}
