/*
 * Reads and writes UploadLogFileInfoBean JSON, using an Int adapter for handle and an
 * UploadFileTokenBean adapter for tokenData. Both adapters are obtained from the same Moshi
 * instance. fromJson matches names by Options index, skips unknown names and fills in defaults for
 * missing ones. toJson writes both fields in the same order.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadLogFileInfoBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UploadLogFileInfoBean>() {
    /**
     * Index 0 is handle and 1 is tokenData, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("handle", "tokenData")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "handle")

    private val nullableUploadFileTokenBeanAdapter: JsonAdapter<UploadFileTokenBean?> =
        moshi.adapter(UploadFileTokenBean::class.java, emptySet(), "tokenData")

    public override fun fromJson(reader: JsonReader): UploadLogFileInfoBean {
        var handle: Int? = null
        var tokenData: UploadFileTokenBean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> handle = this.intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("handle", "handle", reader)
                // Unlike handle, a null read here is kept rather than thrown. An explicit null and
                // a missing name both end up as null, which makes isTokenReady false.
                1 -> tokenData = this.nullableUploadFileTokenBeanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // A missing handle becomes 0, which matches neither isFinished nor isTokenReady.
        return UploadLogFileInfoBean(
            handle = handle ?: 0,
            tokenData = tokenData
        )
    }

    public override fun toJson(writer: JsonWriter, value: UploadLogFileInfoBean?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("handle")
        this.intAdapter.toJson(writer, value.handle)
        writer.name("tokenData")
        this.nullableUploadFileTokenBeanAdapter.toJson(writer, value.tokenData)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the appended text (21 + 21 + 1).
     */
    public override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter("); append("UploadLogFileInfoBean"); append(')')
    }
}
