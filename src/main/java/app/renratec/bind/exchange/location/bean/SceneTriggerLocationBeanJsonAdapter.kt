/*
 * Maps SceneTriggerLocationBean to and from a JSON object with the keys triggersPerMin, duration
 * and gap. fromJson reads each present key, rejects an explicit null, and tracks which keys it saw
 * in a three-bit mask. A complete object goes to the public constructor. A missing key routes
 * through the default-argument constructor, so the class defaults apply. toJson always writes all
 * three keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SceneTriggerLocationBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SceneTriggerLocationBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("triggersPerMin", "duration", "gap")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "triggersPerMin")
    /**
     * Serves both duration and gap.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

    @Volatile
    private var cachedConstructor: Constructor<SceneTriggerLocationBean>? = null

    override fun fromJson(reader: JsonReader): SceneTriggerLocationBean {
        reader.beginObject()

        // These are placeholders only; absent keys are replaced by the class defaults through the
        // mask, not left at 0.
        var int_triggersPerMin = 0
        var long_duration = 0L
        var long_gap = 0L

        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    int_triggersPerMin = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("triggersPerMin", "triggersPerMin", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit null for duration throws an exception naming both the property
                    // and the key.
                    long_duration = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("duration", "duration", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    long_gap = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gap", "gap", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFFF8 means bits 0 to 2 are clear, so all three keys were read.
        return if (mask0 == 0xFFFFFFF8.toInt()) {
            SceneTriggerLocationBean(
                triggersPerMin = int_triggersPerMin,
                duration = long_duration,
                gap = long_gap,
            )
        } else {
            // For {"gap":600000} the mask is 0xFFFFFFFB, and the constructor found here yields
            // triggersPerMin 2, duration 120000 and gap 600000. The reflective lookup is done once
            // and cached.
            val localConstructor: Constructor<SceneTriggerLocationBean> = cachedConstructor ?: SceneTriggerLocationBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                cachedConstructor = it
            }

            localConstructor.newInstance(
                int_triggersPerMin,
                long_duration,
                long_gap,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SceneTriggerLocationBean?) {
        // Null input throws rather than writing JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("triggersPerMin")
        intAdapter.toJson(writer, value_.triggersPerMin)

        writer.name("duration")
        longAdapter.toJson(writer, value_.duration)

        writer.name("gap")
        longAdapter.toJson(writer, value_.gap)

        writer.endObject()
    }

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("SceneTriggerLocationBean").append(')')
    }
}
