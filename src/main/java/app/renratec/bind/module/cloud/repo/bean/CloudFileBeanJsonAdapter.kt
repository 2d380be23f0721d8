/*
 * Converts CloudFileBean to and from JSON by hand with Moshi's streaming reader and writer. One
 * options table maps key names to indexes, and fromJson dispatches on those indexes into local
 * variables. The fields are then passed to the constructor. toJson writes the same keys in the
 * same order through four shared per-type adapters. Construct it once with a Moshi instance, which
 * resolves those adapters up front.
 */
package app.renratec.bind.module.cloud.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class CloudFileBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CloudFileBean>() {
    /**
     * The position of each name is the index selectName returns, so the when branches in fromJson
     * must follow this exact order; inserting a key shifts every later branch.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "folder",
        "filename",
        "fsize",
        "mimeType",
        "putTime",
        "etag",
        "md5",
        "expired",
        "period",
        "progress",
        "coverImg",
        "m3u8",
        "hls"
    )

    /**
     * Every String field shares this adapter, and likewise each adapter below serves all fields of
     * its type; the third argument is only the first field that uses it.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet(), "id"
    )
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        java.lang.Long::class.java, emptySet(), "fsize"
    )
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        java.lang.Boolean::class.java, emptySet(), "expired"
    )
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(
        java.lang.Integer::class.java, emptySet(), "period"
    )

    /**
     * Key order in the JSON does not matter. A missing key leaves its field null, and a repeated
     * key keeps the last value read. Nothing is validated, so a record with every field null is
     * still returned.
     */
    override fun fromJson(reader: JsonReader): CloudFileBean {
        reader.beginObject()

        var id: String? = null
        var folder: String? = null
        var filename: String? = null
        var fsize: Long? = null
        var mimeType: String? = null
        var putTime: Long? = null
        var etag: String? = null
        var md5: String? = null
        var expired: Boolean? = null
        var period: Int? = null
        var progress: Long? = null
        var coverImg: String? = null
        var m3u8: Int? = null
        var hls: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value must be skipped before the loop can reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> id = stringAdapter.fromJson(reader)
                1 -> folder = stringAdapter.fromJson(reader)
                2 -> filename = stringAdapter.fromJson(reader)
                3 -> fsize = longAdapter.fromJson(reader)
                4 -> mimeType = stringAdapter.fromJson(reader)
                5 -> putTime = longAdapter.fromJson(reader)
                6 -> etag = stringAdapter.fromJson(reader)
                7 -> md5 = stringAdapter.fromJson(reader)
                8 -> expired = booleanAdapter.fromJson(reader)
                9 -> period = intAdapter.fromJson(reader)
                10 -> progress = longAdapter.fromJson(reader)
                11 -> coverImg = stringAdapter.fromJson(reader)
                12 -> m3u8 = intAdapter.fromJson(reader)
                13 -> hls = intAdapter.fromJson(reader)
            }
        }

        // Consumes the closing brace so the reader sits after this object, which a surrounding
        // array or object adapter relies on.
        reader.endObject()

        return CloudFileBean(
            id = id,
            folder = folder,
            filename = filename,
            fsize = fsize,
            mimeType = mimeType,
            putTime = putTime,
            etag = etag,
            md5 = md5,
            expired = expired,
            period = period,
            progress = progress,
            coverImg = coverImg,
            m3u8 = m3u8,
            hls = hls,
        )
    }

    /**
     * Passing a null bean throws instead of writing JSON null; wrap the adapter with nullSafe()
     * for that. Null fields still go through writer.name, and whether they appear in the output
     * depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, bean: CloudFileBean?) {
        val value = bean
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("folder")
        stringAdapter.toJson(writer, value.folder)
        writer.name("filename")
        stringAdapter.toJson(writer, value.filename)
        writer.name("fsize")
        longAdapter.toJson(writer, value.fsize)
        writer.name("mimeType")
        stringAdapter.toJson(writer, value.mimeType)
        writer.name("putTime")
        longAdapter.toJson(writer, value.putTime)
        writer.name("etag")
        stringAdapter.toJson(writer, value.etag)
        writer.name("md5")
        stringAdapter.toJson(writer, value.md5)
        writer.name("expired")
        booleanAdapter.toJson(writer, value.expired)
        writer.name("period")
        intAdapter.toJson(writer, value.period)
        writer.name("progress")
        longAdapter.toJson(writer, value.progress)
        writer.name("coverImg")
        stringAdapter.toJson(writer, value.coverImg)
        writer.name("m3u8")
        intAdapter.toJson(writer, value.m3u8)
        writer.name("hls")
        intAdapter.toJson(writer, value.hls)

        writer.endObject()
    }

    /**
     * The capacity 35 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 13 for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String {
        return StringBuilder(35)
            .append("GeneratedJsonAdapter(")
            .append("CloudFileBean")
            .append(')')
            .toString()
    }
}
