/*
 * Converts AutomationStep.Exists to and from a JSON object with the keys target, inScope and
 * timeoutMs, using Moshi adapters obtained once in the constructor for each field type. fromJson
 * reads the keys in any order and skips unknown ones. It records in a bitmask which optional keys
 * it has seen, and target must be present and non-null. When every optional key appeared, the
 * primary constructor is called directly; otherwise a Kotlin defaults constructor, found by
 * reflection and cached in a volatile field, fills in the absent ones. toJson always writes all
 * three keys.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_ExistsJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.Exists>() {
    /**
     * The index order here is what selectName returns in fromJson, so 0, 1 and 2 must stay aligned
     * with the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target", "inScope", "timeoutMs")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java, emptySet(),
        "target")

    private val inScopeAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "inScope")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "timeoutMs")

    @Volatile
    private var cachedConstructor: Constructor<AutomationStep.Exists>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AutomationStep.Exists").append(')')
    }

    override fun fromJson(reader: JsonReader): AutomationStep.Exists {
        var target: Target? = null
        var inScope: Boolean? = false
        var timeoutMs: Long? = 0L
        // Each set bit marks a constructor parameter that is still to be defaulted: bit 1 is
        // inScope and bit 2 is timeoutMs. Bit 0 for target is never cleared, because target has no
        // default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    target = targetAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("target", "target", reader)
                }
                1 -> {
                    inScope = inScopeAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("inScope", "inScope", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with the bits 2 and 4 cleared, meaning both optional keys were read. For
        // example, JSON with only target leaves -1, so the defaults path runs and the false and 0L
        // placeholders are ignored for the set bits.
        if (mask0 == -7) {
            @Suppress("UNCHECKED_CAST")
            return AutomationStep.Exists(
                target = target ?: throw Util.missingProperty("target", "target", reader),
                inScope = inScope as Boolean,
                timeoutMs = timeoutMs as Long
            )
        } else {
            // Some defaulted properties were absent: use the synthetic defaults constructor
            val localConstructor: Constructor<AutomationStep.Exists> = this.cachedConstructor
                    ?: AutomationStep.Exists::class.java.getDeclaredConstructor(Target::class.java,
                    Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // The mask goes into the Int slot and null into the marker slot, matching the
            // parameter list looked up just above.
            return localConstructor.newInstance(
                target ?: throw Util.missingProperty("target", "target", reader),
                inScope,
                timeoutMs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.Exists?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.name("inScope")
        inScopeAdapter.toJson(writer, value.inScope)
        writer.name("timeoutMs")
        timeoutMsAdapter.toJson(writer, value.timeoutMs)
        writer.endObject()
    }
}
