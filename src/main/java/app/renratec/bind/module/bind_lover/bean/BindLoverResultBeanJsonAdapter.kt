/*
 * Reads and writes a BindLoverResultBean as a JSON object with the keys popPolicy and isForce,
 * both optional and nullable. fromJson walks the object once, matches each key against the options
 * table, and builds the bean only after endObject. toJson writes both keys back in a fixed order.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * @see BindLoverResultBean
 */
class BindLoverResultBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BindLoverResultBean>() {
    private val options = JsonReader.Options.of("popPolicy", "isForce")
    /**
     * Uses the boxed Boolean type, so a JSON null or an absent key leaves the field null instead
     * of failing.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "popPolicy")

    override fun fromJson(reader: JsonReader): BindLoverResultBean {
        var popPolicy: Boolean? = null
        var isForce: Boolean? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The index follows the order of the options table. A repeated key overwrites the
            // earlier value, so the last one wins.
            when (reader.selectName(options)) {
                0 -> popPolicy = booleanAdapter.fromJson(reader)
                1 -> isForce = booleanAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return BindLoverResultBean(
            popPolicy,
            isForce,
        )
    }

    override fun toJson(writer: JsonWriter, value_: BindLoverResultBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("popPolicy")
        booleanAdapter.toJson(writer, value_.popPolicy)
        writer.name("isForce")
        booleanAdapter.toJson(writer, value_.isForce)
        writer.endObject()
    }

    /**
     * The capacity 41 is the exact length of GeneratedJsonAdapter(BindLoverResultBean): 21 + 19 +
     * 1.
     */
    override fun toString(): String =
        buildString(41) {
            append("GeneratedJsonAdapter(").append("BindLoverResultBean").append(')')
        }
}
