/*
 * Converts PhoneTime to and from JSON through Moshi. fromJson reads the five keys into locals and
 * records in mask0 which of the two defaulted properties, startAngle and realShowTime, were
 * present. When both were present, it calls the normal constructor. Otherwise it passes mask0 to
 * Kotlin's default-argument constructor, which is looked up once by reflection and cached in
 * constructorRef, so an absent key gets the data class default (0f or "") rather than null. toJson
 * writes all five keys in a fixed order.
 */
package app.renratec.bind.module.daily_report.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhoneTimeJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhoneTime>() {
    private val options: JsonReader.Options =
        JsonReader.Options
            .of("time", "unit", "ratio", "startAngle", "realShowTime")

    private val stringNullableAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "time",
        )
    /**
     * The boxed Float type lets a JSON null be read as a null startAngle.
     */
    private val floatNullableAdapter: JsonAdapter<Float?> =
        moshi.adapter(
            Float::class.javaObjectType,
            emptySet(),
            "startAngle",
        )

    /**
     * Volatile, so a constructor cached by one thread is visible to the others; first calls made
     * at the same time may each look it up, and they find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PhoneTime>? = null

    /**
     * 31 is 21 for the prefix, 9 for "PhoneTime" and 1 for the parenthesis.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("PhoneTime").append(')')
        }

    override fun fromJson(reader: JsonReader): PhoneTime {
        // Every bit starts set, meaning "use the default". Reading key 3 clears bit 0x8 and key 4
        // clears bit 0x10, the positions of startAngle and realShowTime in the constructor. An
        // explicit JSON null still clears the bit, so that property becomes null, not its default.
        var mask0 = -1
        var timeValue: String? = null
        var unitValue: String? = null
        var ratioValue: String? = null
        var startAngleValue: Float? = null
        var realShowTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> timeValue = stringNullableAdapter.fromJson(reader)
                1 -> unitValue = stringNullableAdapter.fromJson(reader)
                2 -> ratioValue = stringNullableAdapter.fromJson(reader)
                3 -> {
                    startAngleValue = floatNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x8.inv()
                }
                4 -> {
                    realShowTime = stringNullableAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe7 is -1 with bits 3 and 4 cleared, meaning both defaulted keys were present. If
        // only startAngle appeared, mask0 is 0xffffffef, the test fails, and the still-set bit 4
        // makes realShowTime default to "".
        return if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            PhoneTime(
                timeValue,
                unitValue,
                ratioValue,
                startAngleValue,
                realShowTime,
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<PhoneTime> =
                this.constructorRef ?: PhoneTime::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Float::class.javaObjectType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
            localConstructor.newInstance(
                timeValue,
                unitValue,
                ratioValue,
                startAngleValue,
                realShowTime,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: PhoneTime?,
    ) {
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
        writer.name("startAngle")
        floatNullableAdapter.toJson(writer, value.startAngle)
        writer.name("realShowTime")
        stringNullableAdapter.toJson(writer, value.realShowTime)
        writer.endObject()
    }
}
