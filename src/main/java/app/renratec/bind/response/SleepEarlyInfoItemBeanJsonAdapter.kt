/*
 * Maps SleepEarlyInfoItemBean to and from a five-key JSON object. One String adapter serves day,
 * week and timeRange, and Long and Float adapters handle duration and progress. fromJson clears
 * one mask bit per key read and throws on explicit nulls. It builds the bean directly when all
 * five keys were present, or through a cached defaults constructor that fills in the rest. toJson
 * writes all five keys in declaration order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SleepEarlyInfoItemBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SleepEarlyInfoItemBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("day", "duration", "week", "timeRange", "progress")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter<String>(String::class.java, emptySet(), "day")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter<Long>(Long::class.java, emptySet(), "duration")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter<Float>(Float::class.java, emptySet(), "progress")

    @Volatile
    private var constructorRef: Constructor<SleepEarlyInfoItemBean>? = null

    override fun fromJson(reader: JsonReader): SleepEarlyInfoItemBean {
        // The nulls and zeros are placeholders: a key never read keeps its bit set, so the
        // constructor ignores the value and uses the declared default.
        var day: String? = null
        var duration: Long = 0L
        var week: String? = null
        var timeRange: String? = null
        var progress: Float = 0.0f
        reader.beginObject()
        var `mask0`: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here becomes an error instead of the empty-string default.
                    day = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("day", "day", reader)
                    `mask0` = `mask0` and 1.inv()
                }

                1 -> {
                    duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    `mask0` = `mask0` and 2.inv()
                }

                2 -> {
                    week = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("week", "week", reader)
                    `mask0` = `mask0` and 4.inv()
                }

                3 -> {
                    timeRange = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeRange", "timeRange",
                            reader)
                    `mask0` = `mask0` and 8.inv()
                }

                4 -> {
                    progress = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("progress", "progress", reader)
                    `mask0` = `mask0` and 16.inv()
                }
            }
        }
        reader.endObject()
        // Bits 0 to 4 map to day, duration, week, timeRange and progress. Example:
        // {"day":"Mon","duration":3600} gives -1 and ~1 and ~2 = 0xfffffffc, which is not
        // 0xffffffe0. week, timeRange and progress therefore take "", "23:00~06:00" and 0f.
        if (`mask0` == 0xffffffe0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SleepEarlyInfoItemBean(
                day = day as String,
                duration = duration,
                week = week as String,
                timeRange = timeRange as String,
                progress = progress
            )
        } else {
            // The parameter types must mirror the declared order, with Int for the mask and the
            // marker class last; any mismatch makes getDeclaredConstructor throw
            // NoSuchMethodException.
            val localConstructor: Constructor<SleepEarlyInfoItemBean> = this.constructorRef ?:
                    SleepEarlyInfoItemBean::class.java.getDeclaredConstructor(String::class.java,
                    Long::class.javaPrimitiveType, String::class.java, String::class.java,
                    Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The final null fills the marker slot that the defaults constructor requires.
            return localConstructor.newInstance(day, duration, week, timeRange, progress, `mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SleepEarlyInfoItemBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("day")
        stringAdapter.toJson(writer, value_.day)
        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)
        writer.name("week")
        stringAdapter.toJson(writer, value_.week)
        writer.name("timeRange")
        stringAdapter.toJson(writer, value_.timeRange)
        writer.name("progress")
        floatAdapter.toJson(writer, value_.progress)
        writer.endObject()
    }

    /**
     * 44 is 21 prefix characters, 22 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("SleepEarlyInfoItemBean").append(')')
    }
}
