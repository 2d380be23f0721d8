/*
 * Converts CloudUploadResponseBean to and from a JSON object with the keys code, msg and data
 * through Moshi. The field adapters are built once in the constructor and shared by two methods:
 * fromJson matches keys through options, and toJson writes all three keys in a fixed order.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloudUploadResponseBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CloudUploadResponseBean>() {
    /**
     * Key order sets the index that selectName returns: 0 for code, 1 for msg, 2 for data.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("code", "msg", "data")

    private val codeAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(),
        "code"
    )

    private val msgAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "msg"
    )

    private val dataAdapter: JsonAdapter<CloudFileBean?> = moshi.adapter(
        CloudFileBean::class.java, emptySet(),
        "data"
    )

    /**
     * Capacity 45 is the 21-character prefix, plus the 23 characters of the class name, plus the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(45) {
            append("GeneratedJsonAdapter(").append("CloudUploadResponseBean").append(')')
        }

    override fun fromJson(reader: JsonReader): CloudUploadResponseBean {
        var code: Int? = null
        var msg: String? = null
        var data: CloudFileBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and a key that never appears leaves its
            // field null.
            when (reader.selectName(options)) {
                0 -> code = codeAdapter.fromJson(reader)

                1 -> msg = msgAdapter.fromJson(reader)

                2 -> data = dataAdapter.fromJson(reader)

                -1 -> {
                    // Both the name and the value of an unknown key are consumed, so the reader
                    // stays positioned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return CloudUploadResponseBean(
            code = code,
            msg = msg,
            data = data,
        )
    }

    /**
     * A null bean throws instead of writing a JSON null, so callers that need null support must
     * wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, bean: CloudUploadResponseBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, bean.code)
        writer.name("msg")
        msgAdapter.toJson(writer, bean.msg)
        writer.name("data")
        dataAdapter.toJson(writer, bean.data)
        writer.endObject()
    }
}
