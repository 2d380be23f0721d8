/*
 * Converts UploadFileTokenBean to and from JSON objects, using one shared Moshi String adapter for
 * all seven fields. fromJson looks up each name's index in a fixed Options table and uses it to
 * pick a when branch. It collects values in local nullable variables and then builds the bean,
 * falling back to empty strings. toJson writes the fields in the same order as the table. Adding a
 * field needs a name in options, a matching index branch, a local and a write step.
 */
package app.renratec.bind.framework.oss.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UploadFileTokenBeanJsonAdapter(moshi: Moshi) : JsonAdapter<UploadFileTokenBean>() {
    /**
     * Positions here are the indices selectName returns, so 0 is AccessKeySecret and 6 is dir;
     * reordering this list without renumbering the branches would store values in the wrong
     * fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "AccessKeySecret", "AccessKeyId", "Expiration", "SecurityToken", "region", "bucket", "dir"
    )

    /**
     * Shared by all seven fields, for both reading and writing.
     */
    private val nullableStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "AccessKeySecret")

    /**
     * If a name repeats, the later value overwrites the earlier one. An explicit JSON null throws
     * through Util.unexpectedNull instead of falling back, so only a missing name yields "". For
     * example, {"region":"r","extra":1} gives region "r" and six empty strings, and extra is
     * skipped.
     */
    public override fun fromJson(reader: JsonReader): UploadFileTokenBean {
        var accessKeySecret: String? = null
        var accessKeyId: String? = null
        var expiration: String? = null
        var securityToken: String? = null
        var region: String? = null
        var bucket: String? = null
        var dir: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> accessKeySecret = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("AccessKeySecret", "AccessKeySecret", reader)
                1 -> accessKeyId = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("AccessKeyId", "AccessKeyId", reader)
                2 -> expiration = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("Expiration", "Expiration", reader)
                3 -> securityToken = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("SecurityToken", "SecurityToken", reader)
                4 -> region = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("region", "region", reader)
                5 -> bucket = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("bucket", "bucket", reader)
                6 -> dir = this.nullableStringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("dir", "dir", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue must follow skipName so the reader stands at the next name before
                    // the loop checks hasNext again.
                    reader.skipValue()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // Names absent from the JSON take the constructor defaults
        return UploadFileTokenBean(
            AccessKeySecret = accessKeySecret ?: "",
            AccessKeyId = accessKeyId ?: "",
            Expiration = expiration ?: "",
            SecurityToken = securityToken ?: "",
            region = region ?: "",
            bucket = bucket ?: "",
            dir = dir ?: ""
        )
    }

    /**
     * Empty strings are written as "" rather than left out, so the output always carries all seven
     * names in the options order.
     */
    public override fun toJson(writer: JsonWriter, value: UploadFileTokenBean?): Unit {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("AccessKeySecret")
        this.nullableStringAdapter.toJson(writer, value.AccessKeySecret)
        writer.name("AccessKeyId")
        this.nullableStringAdapter.toJson(writer, value.AccessKeyId)
        writer.name("Expiration")
        this.nullableStringAdapter.toJson(writer, value.Expiration)
        writer.name("SecurityToken")
        this.nullableStringAdapter.toJson(writer, value.SecurityToken)
        writer.name("region")
        this.nullableStringAdapter.toJson(writer, value.region)
        writer.name("bucket")
        this.nullableStringAdapter.toJson(writer, value.bucket)
        writer.name("dir")
        this.nullableStringAdapter.toJson(writer, value.dir)
        writer.endObject()
    }

    /**
     * 41 is the exact length of the appended text (21 + 19 + 1), so the builder never has to grow.
     */
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter("); append("UploadFileTokenBean"); append(')')
    }
}
