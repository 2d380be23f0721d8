/*
 * Converts AutomationStep.Exists to and from a JSON object with the keys target, inScope and
 * timeoutMs, handing each value to a Moshi adapter for its type. fromJson accepts the keys in any
 * order and records in a bit mask which defaulted fields appeared. If any were absent, it builds
 * the object through a cached reflective constructor so that Kotlin default values apply;
 * otherwise it calls the primary constructor directly. toJson writes all three keys every time.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_ExistsJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.Exists>() {
    private val options: JsonReader.Options = JsonReader.Options.of("target", "inScope", "timeoutMs")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java,
            emptySet(), "target")

    private val inScopeAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
            emptySet(), "inScope")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "timeoutMs")

    @Volatile
    private var constructorRef: Constructor<AutomationStep.Exists>? = null

    /**
     * The capacity of 43 is the exact length: 21 characters of prefix, 21 of type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AutomationStep.Exists").append(')')
        }

    override fun fromJson(reader: JsonReader): AutomationStep.Exists {
        var target: Target? = null
        var inScope: Boolean? = false
        var timeoutMs: Long? = 0L
        // A set bit tells the defaults constructor to use that parameter's default. Bits 1 and 2
        // belong to inScope and timeoutMs and are cleared once their keys are read. Bit 0 (target)
        // is never cleared because target is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for an unknown key. A repeated
            // key is read again, and its last value wins.
            when (reader.selectName(options)) {
                0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                        "target", reader)
                1 -> {
                    inScope = inScopeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("inScope",
                            "inScope", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -7 is ~6, which is every bit except 1 and 2, so both optional keys were present.
        // Example: input holding only target and inScope leaves mask0 = -1 & ~4 = -5, so the
        // reflective branch runs and timeoutMs takes its default; the 0L placeholder is ignored.
        if (mask0 == -7) {
            return AutomationStep.Exists(
                target = target ?: throw Util.missingProperty("target", "target", reader),
                inScope = inScope as kotlin.Boolean,
                timeoutMs = timeoutMs as kotlin.Long
            )
        } else {
            // Kotlin's defaults constructor takes the fields, the int mask and a marker. It is
            // looked up once and cached in the volatile field, so concurrent first calls at worst
            // repeat the lookup and store equal Constructor objects.
            val localConstructor: Constructor<AutomationStep.Exists> = this.constructorRef ?: kotlin.run {
                val localFun = AutomationStep.Exists::class.java.getDeclaredConstructor(Target::class.java,
                        kotlin.Boolean::class.javaPrimitiveType, kotlin.Long::class.javaPrimitiveType,
                        kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localFun
                localFun
            }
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
        // Null is rejected here; callers must wrap this adapter with nullSafe() to write a
        // nullable value.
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
