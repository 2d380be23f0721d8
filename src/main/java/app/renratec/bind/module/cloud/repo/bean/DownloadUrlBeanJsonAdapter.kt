/*
 * Moshi adapter that maps DownloadUrlBean to and from a JSON object with the keys expireTs and
 * url. fromJson fills two nullable locals from whichever keys appear and builds the bean only
 * after the object closes. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class DownloadUrlBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DownloadUrlBean>() {
    /**
     * selectName returns 0 for expireTs and 1 for url, which matches the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "expireTs",
        "url"
    )

    private val expireTsAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(),
        "expireTs"
    )

    private val urlAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(),
        "url"
    )

    /**
     * Capacity 37 is the 21 prefix characters, plus 15 for the class name, plus the parenthesis.
     */
    override fun toString(): String =
        buildString(37) { append("GeneratedJsonAdapter(").append("DownloadUrlBean").append(')') }

    override fun fromJson(reader: JsonReader): DownloadUrlBean {
        var expireTs: Long? = null
        var url: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key that never appears leaves its field null, and a duplicated key keeps the last
            // value read.
            when (reader.selectName(options)) {
                0 -> expireTs = expireTsAdapter.fromJson(reader)
                1 -> url = urlAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return DownloadUrlBean(
            expireTs = expireTs,
            url = url,
        )
    }

    override fun toJson(writer: JsonWriter, bean: DownloadUrlBean?) {
        // A null bean throws, so wrap the adapter with nullSafe() when null must be written.
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("expireTs")
        expireTsAdapter.toJson(writer, bean.expireTs)
        writer.name("url")
        urlAdapter.toJson(writer, bean.url)
        writer.endObject()
    }
}
