/*
 * Converts WalkingStateConfigBean to and from JSON with the keys "time" and "stepCount". One Int
 * adapter serves both fields. fromJson clears bit 0 or bit 1 of a mask as each key is read. Once
 * both bits are cleared, it calls the plain constructor. Otherwise it passes the mask to the
 * cached defaults constructor so that each missing field takes its declared default.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WalkingStateConfigBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WalkingStateConfigBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("time", "stepCount")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "time")

    @Volatile
    private var constructorRef: Constructor<WalkingStateConfigBean>? = null

    override fun fromJson(reader: JsonReader): WalkingStateConfigBean {
        var time: Int? = 0
        // Both starting values are 0 placeholders; a missing key keeps its bit set, so the
        // constructor supplies 60 or 10 instead.
        var stepCount: Int? = time
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for either key throws; it is not treated as missing.
                    time = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
                        reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    stepCount = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("stepCount",
                        "stepCount", reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC means bits 0 and 1 are both cleared. For example, {"stepCount":5} gives mask
        // 0xFFFFFFFD; bit 0 is still set, so the result is time 60 and stepCount 5.
        return if (mask == 0xFFFFFFFC.toInt()) {
            WalkingStateConfigBean(
                time = time!!,
                stepCount = stepCount!!,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            // The constructor takes two Int values, then the Int mask, then the marker, and is
            // cached after the first lookup.
            val constructor: Constructor<WalkingStateConfigBean> = localConstructor ?:
                    WalkingStateConfigBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            // The mask decides which of the two passed values the constructor actually uses.
            constructor.newInstance(time, stepCount, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: WalkingStateConfigBean?) {
        // Null values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        intAdapter.toJson(writer, value_.time)
        writer.name("stepCount")
        intAdapter.toJson(writer, value_.stepCount)
        writer.endObject()
    }

    /**
     * 44 matches the output length.
     */
    override fun toString(): String =
            buildString(44) { append("GeneratedJsonAdapter(").append("WalkingStateConfigBean").append(')') }
}
