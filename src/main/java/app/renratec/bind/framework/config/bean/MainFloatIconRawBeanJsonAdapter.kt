/*
 * Reads and writes MainFloatIconRawBean as a JSON object, translating between the short JSON keys
 * and the Kotlin property names. fromJson walks the object once, matching each key by its index in
 * options and passing the value to a String, Long or nested action adapter. Because no property
 * has a default, the primary constructor is called directly, and absent keys stay null. toJson
 * writes all four keys in a fixed order.
 */
package app.renratec.bind.framework.config.bean

import app.renratec.config.online.bean.OnlineConfigRemoteActionRawBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MainFloatIconRawBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MainFloatIconRawBean>() {
    val options: JsonReader.Options = JsonReader.Options.of("ver", "type", "param_time", "action")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "version")

    val paramTimeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "paramTime")

    val actionAdapter: JsonAdapter<OnlineConfigRemoteActionRawBean?> = moshi.adapter(OnlineConfigRemoteActionRawBean::class.java,
        emptySet(), "action")

    override fun fromJson(reader: JsonReader): MainFloatIconRawBean {
        reader.beginObject()
        var version: String? = null
        var type: String? = null
        var paramTime: Long? = null
        var action: OnlineConfigRemoteActionRawBean? = null
        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for unlisted names; those are
            // skipped together with their value, so unknown fields do not fail parsing.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                // ver and type share one String adapter; the key index decides which variable
                // receives the value.
                0 -> version = stringAdapter.fromJson(reader)
                1 -> type = stringAdapter.fromJson(reader)
                // A later duplicate key overwrites the earlier value, since each branch simply
                // reassigns.
                2 -> paramTime = paramTimeAdapter.fromJson(reader)
                3 -> action = actionAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return MainFloatIconRawBean(
            version = version,
            type = type,
            paramTime = paramTime,
            action = action,
        )
    }

    /**
     * A null bean is rejected instead of being written as JSON null; callers needing null output
     * must wrap the adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, bean: MainFloatIconRawBean?) {
        if (bean == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ver")
        stringAdapter.toJson(writer, bean.version)
        writer.name("type")
        stringAdapter.toJson(writer, bean.type)
        writer.name("param_time")
        paramTimeAdapter.toJson(writer, bean.paramTime)
        writer.name("action")
        actionAdapter.toJson(writer, bean.action)
        writer.endObject()
    }

    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("MainFloatIconRawBean").append(')')
    }
}
