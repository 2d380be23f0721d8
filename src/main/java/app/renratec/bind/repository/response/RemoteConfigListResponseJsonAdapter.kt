package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** One remote config entry: its key and a value of any JSON type (kept as Moshi reads it). */
class RemoteConfigListResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RemoteConfigListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java)
    private val anyAdapter: JsonAdapter<Any> = moshi.adapter(Any::class.java)

    override fun fromJson(reader: JsonReader): RemoteConfigListResponse {
        var key = ""
        var value: Any? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> key = stringAdapter.fromJson(reader) ?: ""
                1 -> value = anyAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RemoteConfigListResponse(key = key, value = value)
    }

    override fun toJson(writer: JsonWriter, value: RemoteConfigListResponse?) {
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value.key)
        writer.name("value")
        anyAdapter.toJson(writer, value.value)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(RemoteConfigListResponse)"
}
