/*
 * Converts SleepPageResponse to and from a JSON object whose "data" key holds a list of
 * SleepEarlyInfoItemBean. It uses a list adapter built from a parameterized List type. No defaults
 * apply, so the single property is required.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SleepPageResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SleepPageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The parameterized type keeps the element type, so each list item is decoded by the
     * SleepEarlyInfoItemBean adapter.
     */
    private val listAdapter: JsonAdapter<List<SleepEarlyInfoItemBean>> =
            moshi.adapter<List<SleepEarlyInfoItemBean>>(Types.newParameterizedType(List::class.java,
            SleepEarlyInfoItemBean::class.java), emptySet(), "data")

    override fun fromJson(reader: JsonReader): SleepPageResponse {
        var data_: List<SleepEarlyInfoItemBean>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit null for "data" fails here, while a missing key fails after the
                // loop; both errors name property data_ and JSON key data.
                0 -> data_ = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data",
                        reader)
            }
        }
        reader.endObject()
        return SleepPageResponse(
            data = data_ ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: SleepPageResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        listAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * 39 is 21 prefix characters, 17 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("SleepPageResponse").append(')')
    }
}
