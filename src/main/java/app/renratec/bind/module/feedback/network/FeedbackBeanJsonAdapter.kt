/*
 * Reads and writes FeedbackBean as a JSON object with keys "name" and "id". Each value is handled
 * by an adapter Moshi supplies for String or boxed Int. fromJson collects the keys and builds the
 * bean after endObject; toJson writes both keys in a fixed order.
 */
package app.renratec.bind.module.feedback.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class FeedbackBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FeedbackBean>() {
    /**
     * The order here drives selectName: "name" gives 0 and "id" gives 1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")


    override fun fromJson(reader: JsonReader): FeedbackBean {
        reader.beginObject()

        var iterString: String? = null
        var iterInt: Int? = null
        
        // A key that is absent leaves its field null, and a key seen twice keeps its last value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> iterString = stringAdapter.fromJson(reader)
                1 -> iterInt = intAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return FeedbackBean(iterString, iterInt)

    }

    override fun toJson(writer: JsonWriter, value: FeedbackBean?) {
        if(value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    /**
     * Capacity 34 is the length of "GeneratedJsonAdapter(FeedbackBean)": 21 + 12 + 1.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("FeedbackBean").append(')')
    }

}
