/*
 * Converts SceneTriggerLocationBean to and from JSON in the same way as the scene adapter.
 * fromJson clears one mask bit per key found among triggersPerMin, duration and gap. It then uses
 * the plain constructor if all three appeared, or the cached defaults constructor otherwise.
 * toJson always writes all three fields.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SceneTriggerLocationBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SceneTriggerLocationBean>() {

    /**
     * Option index n maps to mask bit 1 shl n: triggersPerMin is 0, duration is 1 and gap is 2.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "triggersPerMin", "duration",
            "gap")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "triggersPerMin")

    /**
     * Used for both Long fields, duration and gap.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "duration")

    @Volatile
    private var constructorRef: Constructor<SceneTriggerLocationBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SceneTriggerLocationBean)"
    }

    override fun fromJson(reader: JsonReader): SceneTriggerLocationBean {
        reader.beginObject()
        var mask = -1
        var triggersPerMin: Int? = 0
        var duration: Long? = 0L
        var gap: Long? = 0L
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    triggersPerMin = this.intAdapter.fromJson(reader)
                    // A JSON null is an error here, not a reason to use the default.
                    if (triggersPerMin == null) {
                        throw Util.unexpectedNull("triggersPerMin",
                                "triggersPerMin", reader)
                    }

                    mask = mask and 1.inv()
                }
                1 -> {
                    duration = this.longAdapter.fromJson(reader)
                    if (duration == null) {
                        throw Util.unexpectedNull("duration",
                                "duration", reader)
                    }

                    mask = mask and 2.inv()
                }
                2 -> {
                    gap = this.longAdapter.fromJson(reader)
                    if (gap == null) {
                        throw Util.unexpectedNull("gap",
                                "gap", reader)
                    }

                    mask = mask and 4.inv()
                }
                -1 -> {
                    // Keys outside options are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -8 means bits 0 to 2 are all cleared. Example: {"gap":1000} clears only bit 2, giving
        // -5, so triggersPerMin comes out as 2 and duration as 120000 from the defaults, while gap
        // is 1000.
        return if (mask == -8) {
            SceneTriggerLocationBean(triggersPerMin!!, duration!!, gap!!)
        } else {
            val localConstructor = this.constructorRef
            (if (localConstructor == null) {
                // Parameter order is int, long, long, then the int mask and the
                // DefaultConstructorMarker, matching the newInstance call below; the result is
                // cached in constructorRef.
                val constructor = SceneTriggerLocationBean::class.java.getDeclaredConstructor(Integer.TYPE, java.lang.Long.TYPE, java.lang.Long.TYPE, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also({ constructorRef = it
                })
                constructor
            } else {
                localConstructor
            }).newInstance(triggersPerMin, duration, gap, mask, null as Any?)
        }
    }

    override fun toJson(writer: JsonWriter, value: SceneTriggerLocationBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("triggersPerMin")
        this.intAdapter.toJson(writer, value.triggersPerMin)
        writer.name("duration")
        this.longAdapter.toJson(writer, value.duration)
        writer.name("gap")
        this.longAdapter.toJson(writer, value.gap)
        writer.endObject()
    }
}
