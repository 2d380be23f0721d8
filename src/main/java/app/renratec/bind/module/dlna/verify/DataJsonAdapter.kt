/*
 * Reads and writes Data as a JSON object for Moshi. fromJson walks the object's names once,
 * matching each against a fixed options table, and builds Data at the end; toJson writes all five
 * fields in a fixed order. The two Boolean fields are required, while the three strings may be
 * absent or null.
 */
package app.renratec.bind.module.dlna.verify

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class DataJsonAdapter constructor(moshi: Moshi) : JsonAdapter<Data>() {
    /**
     * The order here sets the indices selectName returns below: 0 ua, 1 drm, 2 host, 3 available,
     * 4 notice.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ua", "drm", "host", "available", "notice")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ua")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.java, emptySet(), "drm")
    override fun fromJson(reader: JsonReader): Data {
        // Nullable locals let the end of the method tell a missing Boolean apart from one that was
        // read.
        var drm: Boolean? = null
        var host: String? = null
        var available: Boolean? = null
        var notice: String? = null
        reader.beginObject()
        var ua: String? = null
        loop@ while (reader.hasNext()) {
            // Names not in the table give -1 and are skipped with their values; a repeated name
            // overwrites the earlier value.
            when (reader.selectName(this.options)) {
                0 -> ua = this.stringAdapter.fromJson(reader)
                // An explicit JSON null for drm or available fails at once, unlike the string
                // fields, which accept null.
                1 -> drm = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("drm", "drm", reader)
                2 -> host = this.stringAdapter.fromJson(reader)
                3 -> available = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("available", "available", reader)
                4 -> notice = this.stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"available":true} reaches here with drm still null and throws a
        // missing-property error naming drm.
        if (drm == null) {
            throw Util.missingProperty("drm", "drm", reader)
        }
        if (available == null) {
            throw Util.missingProperty("available", "available", reader)
        }
        return Data(ua, drm, host, available, notice)
    }
    override fun toJson(writer: JsonWriter, value: Data?) {
        // A null value is rejected instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ua")
        this.stringAdapter.toJson(writer, value.ua)
        writer.name("drm")
        this.booleanAdapter.toJson(writer, value.drm)
        writer.name("host")
        this.stringAdapter.toJson(writer, value.host)
        writer.name("available")
        this.booleanAdapter.toJson(writer, value.available)
        writer.name("notice")
        this.stringAdapter.toJson(writer, value.notice)
        writer.endObject()
    }
    public override fun toString(): String {
        return "GeneratedJsonAdapter(" + "Data" + ")"
    }
}
