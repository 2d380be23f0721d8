/*
 * Reads and writes ContinuousLocationBean JSON through Moshi using primitive Long and Int
 * adapters. fromJson rejects a JSON null for either key and tracks which keys are present in a
 * bitmask. It lets the default-arguments constructor supply 300 or 1 for a missing key. toJson
 * always writes both keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ContinuousLocationBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ContinuousLocationBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("interval_seconds", "mode")

    private val intervalSecAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "intervalSec")

    private val modeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "mode")

    @Volatile
    private var constructorRef: Constructor<ContinuousLocationBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "ContinuousLocationBean" + ")"

    override fun fromJson(reader: JsonReader): ContinuousLocationBean {
        // These are placeholders only: when a key is missing its bit stays set, and the
        // constructor replaces this 0 with the class default.
        var intervalSec: Long = 0L
        var mode: Int = 0
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null cannot become a non-null Long, so it raises a JsonDataException
                    // naming the property, the JSON key and the reader's path.
                    intervalSec = intervalSecAdapter.fromJson(reader) ?: throw Util.unexpectedNull("intervalSec",
                            "interval_seconds", reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    mode = modeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
            }
        }
        reader.endObject()
        // Having both keys present leaves 0xfffffffc. Example: {"interval_seconds": 60} gives
        // 0xfffffffe, so the reflective branch builds intervalSec 60 with mode 1, while {} gives
        // -1 and both defaults.
        return if (mask0 == (0xfffffffc).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            ContinuousLocationBean(
                intervalSec = intervalSec,
                mode = mode
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<ContinuousLocationBean> =
                this.constructorRef ?:
                ContinuousLocationBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.constructorRef = it
                }
            // The values are boxed for newInstance, and the primitive signature looked up above
            // unboxes them; mask0 is followed by null for the marker.
            localConstructor.newInstance(
                intervalSec,
                mode,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ContinuousLocationBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("interval_seconds")
        intervalSecAdapter.toJson(writer, value_.intervalSec)
        writer.name("mode")
        modeAdapter.toJson(writer, value_.mode)
        writer.endObject()
    }
}
