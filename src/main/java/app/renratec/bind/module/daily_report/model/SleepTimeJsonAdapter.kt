/*
 * Converts SleepTime to and from JSON through Moshi. fromJson reads the eight keys into locals and
 * records in mask0 which of the four defaulted properties (realShowTime, weak, sleep,
 * realSleepTime) appeared. If all four appeared, the normal constructor runs. Otherwise mask0 goes
 * to Kotlin's default-argument constructor, which is looked up once by reflection and cached in
 * constructorRef, so each absent property takes its data class default ("", 0, 0 or "0"). time,
 * unit, ratio and timeRange have no defaults and stay null when absent. toJson writes all eight
 * keys in a fixed order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SleepTimeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SleepTime>() {
    /**
     * Positions 0 to 7 are both the when indices in fromJson and the constructor parameter
     * positions that the mask bits refer to.
     */
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("time", "unit", "ratio", "timeRange", "realShowTime", "weak", "sleep", "realSleepTime")

    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "time",
        )
    /**
     * The boxed Long type lets weak and sleep be read as null.
     */
    private val longNullableAdapter: JsonAdapter<Long?> =
        moshi.adapter(
            Long::class.javaObjectType,
            emptySet(),
            "weak",
        )

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; first calls made
     * at the same time may each look it up, and they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<SleepTime>? = null

    /**
     * 31 is 21 for the prefix, 9 for "SleepTime" and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("SleepTime").append(')')
        }

    override fun fromJson(reader: JsonReader): SleepTime {
        // All bits start set, meaning "use the default". Keys 4 to 7 clear bits 0x10, 0x20, 0x40
        // and 0x80. An explicit JSON null clears its bit too, so that property becomes null
        // instead of its default.
        var mask0 = -1
        var timeValue: String? = null
        var unitValue: String? = null
        var ratioValue: String? = null
        var timeRangeValue: String? = null
        var realShowTime: String? = null
        var weak: Long? = null
        var sleep: Long? = null
        var realSleepTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeValue = stringNullableAdapter.fromJson(reader)
                1 -> unitValue = stringNullableAdapter.fromJson(reader)
                2 -> ratioValue = stringNullableAdapter.fromJson(reader)
                3 -> timeRangeValue = stringNullableAdapter.fromJson(reader)
                4 -> {
                    realShowTime = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    weak = longNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    sleep = longNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    realSleepTime = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x80.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffff0f is -1 with bits 4 to 7 cleared. For example, a JSON object with only weak and
        // sleep gives mask0 0xffffff9f, so bits 4 and 7 stay set and realShowTime and
        // realSleepTime become "" and "0".
        return if (mask0 == 0xffffff0f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            SleepTime(
                timeValue,
                unitValue,
                ratioValue,
                timeRangeValue,
                realShowTime,
                weak,
                sleep,
                realSleepTime,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<SleepTime> =
                this.constructorRef ?: SleepTime::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Long::class.javaObjectType,
                        Long::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, which only sets this constructor's
            // signature apart from the normal one.
            localConstructor.newInstance(
                timeValue,
                unitValue,
                ratioValue,
                timeRangeValue,
                realShowTime,
                weak,
                sleep,
                realSleepTime,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: SleepTime?,
    ) {
        // toJson needs a non-null value; wrap the adapter with nullSafe() to write nullable ones.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        stringNullableAdapter.toJson(writer, value.time)
        writer.name("unit")
        stringNullableAdapter.toJson(writer, value.unit)
        writer.name("ratio")
        stringNullableAdapter.toJson(writer, value.ratio)
        writer.name("timeRange")
        stringNullableAdapter.toJson(writer, value.timeRange)
        writer.name("realShowTime")
        stringNullableAdapter.toJson(writer, value.realShowTime)
        writer.name("weak")
        longNullableAdapter.toJson(writer, value.weak)
        writer.name("sleep")
        longNullableAdapter.toJson(writer, value.sleep)
        writer.name("realSleepTime")
        stringNullableAdapter.toJson(writer, value.realSleepTime)
        writer.endObject()
    }
}
