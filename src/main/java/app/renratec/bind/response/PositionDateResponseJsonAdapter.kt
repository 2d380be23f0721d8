/*
 * Converts PositionDateResponse to and from a JSON object with date and arrived keys. fromJson
 * rejects an explicit null for either key but lets a missing key fall back to its declared
 * default, and it tracks the keys it read in a bit mask. If both were read, it calls the primary
 * constructor; otherwise it uses the cached defaults constructor found by reflection. Unknown keys
 * are skipped, and toJson always writes both keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class PositionDateResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PositionDateResponse>() {

    /**
     * Index 0 is date and index 1 is arrived, and each index is also the mask bit that fromJson
     * clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "date",
        "arrived"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "date")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "arrived")

    @Volatile
    private var constructorRef: Constructor<PositionDateResponse>? = null

    override fun fromJson(reader: JsonReader): PositionDateResponse {
        var date: String? = null
        // Starts at 0 rather than null because it is passed to a primitive int parameter even when
        // the key is absent; bit 1 then makes the constructor apply its own default.
        var arrived: Int? = 0
        var nulls = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here, even though an absent date is allowed.
                    date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date", reader)
                    nulls = nulls and 1.inv()
                }
                1 -> {
                    arrived = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("arrived", "arrived", reader)
                    nulls = nulls and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 所有带默认值的字段都已读取时直接调用主构造函数
        if (nulls == -4) {
            // Reached only after both keys were read and null-checked (mask -4), so the cast and
            // the !! cannot fail.
            return PositionDateResponse(
                date = date as String,
                arrived = arrived!!
            )
        }

        var constructor = constructorRef
        if (constructor == null) {
            constructor = PositionDateResponse::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            constructorRef = constructor
        }
        // For a body holding only a date of "x", the mask is -2: bit 1 is still set, so arrived
        // becomes its default 0 while date stays "x".
        return constructor.newInstance(
            date,
            arrived,
            nulls,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: PositionDateResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)
        writer.name("arrived")
        intAdapter.toJson(writer, value.arrived)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(42)
        sb.append("GeneratedJsonAdapter(").append("PositionDateResponse").append(')')
        return sb.toString()
    }
}
