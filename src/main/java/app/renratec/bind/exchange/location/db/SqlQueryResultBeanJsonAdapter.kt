/*
 * Moshi JSON adapter for SqlQueryResultBean, whose two fields both have defaults. The result field
 * rejects an explicit null, while content accepts one. A bit mask tracks which fields appeared.
 * With both present the primary constructor is used; otherwise a cached reflective constructor
 * gets the mask and applies the defaults.
 */
package app.renratec.bind.exchange.location.db

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class SqlQueryResultBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SqlQueryResultBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result", "content")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.java, emptySet(), "result")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "content")

    @Volatile
    private var constructorRef: Constructor<SqlQueryResultBean>? = null

    override fun fromJson(reader: JsonReader): SqlQueryResultBean {
        // This 0 only fills the argument slot. When result is absent, its mask bit stays set and
        // the constructor uses the declared default instead.
        var result: Int? = 0
        reader.beginObject()

        var content: String? = null
        // Bit 0 stands for result and bit 1 for content. A set bit means the field was absent.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // Unlike content, a JSON null for result throws, since the field is a non-null
                    // Int.
                    result = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result", "result", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }

                1 -> {
                    content = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // Both fields read leaves 0xFFFFFFFC. For example, JSON holding only content gives
        // 0xFFFFFFFE, and the reflective path then applies the default result of 0.
        if (mask == 0xFFFFFFFC.toInt()) {
            return SqlQueryResultBean(
                result = result as Int,
                content = content,
            )
        }
        var constructor: Constructor<SqlQueryResultBean>? = constructorRef
        if (constructor == null) {
            // Kotlin's default-argument constructor takes the two fields, then the Int mask, then
            // a marker.
            constructor = SqlQueryResultBean::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }
        }
        // The marker argument is passed as null, and the constructor chooses defaults from the set
        // bits of mask.
        return constructor.newInstance(result, content, mask, null)
    }

    override fun toJson(writer: JsonWriter, bean_: SqlQueryResultBean?) {
        // A null bean is rejected; wrap with nullSafe() to write nullable values.
        if (bean_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("result")
        intAdapter.toJson(writer, bean_.result)
        writer.name("content")
        nullableStringAdapter.toJson(writer, bean_.content)
        writer.endObject()
    }

    override fun toString(): String {
        return StringBuilder(40).append("GeneratedJsonAdapter(").append("SqlQueryResultBean")
            .append(')').toString()
    }
}
