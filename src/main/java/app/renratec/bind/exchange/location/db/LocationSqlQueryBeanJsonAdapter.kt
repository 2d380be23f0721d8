/*
 * Moshi JSON adapter for LocationSqlQueryBean in which all three string fields are required and
 * non-null. Fields may arrive in any order and unknown keys are skipped. An explicit null or a
 * missing field throws instead of producing a bean, so no default-value path or mask is needed.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class LocationSqlQueryBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LocationSqlQueryBean>() {
    /**
     * The indices 0, 1 and 2 returned by selectName pick the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "sql", "desc")
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    override fun fromJson(reader: JsonReader): LocationSqlQueryBean {
        reader.beginObject()

        var key: String? = null
        var sql: String? = null
        var desc: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for key throws right away, naming the field and reader path,
                    // rather than leaving key unset.
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("key", "key", reader)
                }

                1 -> {
                    sql = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sql", "sql", reader)
                }

                2 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
                }
            }
        }
        reader.endObject()
        // Fields still null here were absent from the object. For example, JSON lacking desc
        // throws a missing-property error after the whole object has been read.
        return LocationSqlQueryBean(
            key = key ?: throw Util.missingProperty("key", "key", reader),
            sql = sql ?: throw Util.missingProperty("sql", "sql", reader),
            desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        )
    }

    override fun toJson(writer: JsonWriter, bean_: LocationSqlQueryBean?) {
        // Null beans are rejected; wrap with nullSafe() to allow them.
        if (bean_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, bean_.key)
        writer.name("sql")
        stringAdapter.toJson(writer, bean_.sql)
        writer.name("desc")
        stringAdapter.toJson(writer, bean_.desc)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(42).append("GeneratedJsonAdapter(").append("LocationSqlQueryBean")
            .append(')').toString()
    }
}
