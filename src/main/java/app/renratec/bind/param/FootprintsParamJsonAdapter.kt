/*
 * Converts FootprintsParam to and from a JSON object with the keys day and timestamp. Reading
 * stores each known key in a local variable and discards any other key. It then builds the object
 * with the primary constructor. Both fields are nullable and have no defaults, so a missing key
 * just leaves null. Writing emits both keys in a fixed order.
 */
package app.renratec.bind.param

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FootprintsParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<FootprintsParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("day", "timestamp")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "day")

    /**
     * javaObjectType asks Moshi for the boxed Long, which matches the nullable timestamp field.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "timestamp")

    override fun fromJson(reader: JsonReader): FootprintsParam {
        var day: String? = null
        var timestamp: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key appears twice, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> day = stringAdapter.fromJson(reader)
                1 -> timestamp = longAdapter.fromJson(reader)
                -1 -> {
                    // selectName returns -1 for names not in options, so the name and its whole
                    // value are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FootprintsParam(
            day,
            timestamp
        )
    }

    override fun toJson(writer: JsonWriter, param: FootprintsParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        stringAdapter.toJson(writer, param.day)
        writer.name("timestamp")
        longAdapter.toJson(writer, param.timestamp)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"FootprintsParam"})"

}
