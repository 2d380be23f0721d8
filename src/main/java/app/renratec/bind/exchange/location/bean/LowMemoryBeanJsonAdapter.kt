/*
 * Reads and writes LowMemoryBean as a JSON object with four numeric fields. fromJson walks the
 * object once, matching each name against a fixed option list, reading the value with the shared
 * long or int adapter and clearing one bit in a mask for each field seen. When all four fields
 * were present it calls the ordinary constructor; otherwise it builds the bean through a defaults
 * constructor looked up by reflection and cached across calls, so absent fields take their
 * declared defaults. toJson always emits the four fields in the same order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ClassName:LowMemoryBeanJsonAdapter
 * Description: 低内存数据json解析
 */
class LowMemoryBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<LowMemoryBean?>() {
    /**
     * Option indexes 0 to 3 follow this name order and select the matching branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("triggerTime", "level", "availableMem", "totalMem")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(),
        "triggerTime"
    )

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.javaPrimitiveType!!, emptySet(),
        "level"
    )

    override fun toString(): String {
        return "GeneratedJsonAdapter(LowMemoryBean)"
    }

    @Volatile
    private var constructorCache: Constructor<LowMemoryBean>? = null

    override fun fromJson(reader: JsonReader): LowMemoryBean {
        reader.beginObject()
        var triggerTime: Long? = 0L
        var level: Int? = 0
        var availableMem: Long? = 0L
        var totalMem: Long? = 0L

        // Starts with every bit set; bit i is cleared when option i is read, so any bit still set
        // marks a field absent from the input.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown names and their values are skipped, so extra keys never make parsing
                    // fail.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    triggerTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("triggerTime", "triggerTime", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    level = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("level", "level", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    availableMem = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("availableMem", "availableMem", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    totalMem = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("totalMem", "totalMem", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // Equals 0xfffffff0 only when bits 0 to 3 are all cleared. Example: input with just level
        // leaves mask 0xfffffffd, so the reflective path runs and triggerTime, availableMem and
        // totalMem take their defaults.
        return if (mask == 0xfffffff0.toInt()) {
            LowMemoryBean(
                triggerTime = triggerTime!!,
                level = level!!,
                availableMem = availableMem!!,
                totalMem = totalMem!!,
            )
        } else {
            // The zero starting values passed below are ignored for parameters whose mask bit is
            // set; the trailing null fills the marker parameter.
            val localConstructor: Constructor<LowMemoryBean> = constructorCache
                ?: LowMemoryBean::class.java.getDeclaredConstructor(
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )?.also { constructorCache = it }!!
            localConstructor.newInstance(
                triggerTime,
                level,
                availableMem,
                totalMem,
                mask/* varargs */,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: LowMemoryBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("triggerTime")
        longAdapter.toJson(writer, value_.triggerTime)
        writer.name("level")
        intAdapter.toJson(writer, value_.level)
        writer.name("availableMem")
        longAdapter.toJson(writer, value_.availableMem)
        writer.name("totalMem")
        longAdapter.toJson(writer, value_.totalMem)
        writer.endObject()
    }
}
