/*
 * Converts AutomationStep.IfElse to and from a JSON object holding three step lists and a timeout.
 * One Moshi adapter for List<AutomationStep> serves conditionStep, ifSteps and elseSteps, so each
 * nested step is decoded by whatever adapter Moshi resolves for AutomationStep. fromJson requires
 * conditionStep and ifSteps and tracks in a bitmask whether elseSteps and timeoutMs arrived. It
 * then picks either the primary constructor or a cached defaults constructor found by reflection.
 * toJson writes all four keys in a fixed order.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_IfElseJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.IfElse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("conditionStep", "ifSteps",
        "elseSteps", "timeoutMs")

    /**
     * The name argument reads conditionStep, but this same adapter instance also decodes and
     * encodes ifSteps and elseSteps.
     */
    private val stepListAdapter: JsonAdapter<List<AutomationStep>> =
        moshi.adapter<List<AutomationStep>>(Types.newParameterizedType(List::class.java,
        AutomationStep::class.java), emptySet(), "conditionStep")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "timeoutMs")

    /**
     * Filled on the first call that takes the defaults path and reused afterwards. Concurrent
     * first calls may each do the reflective lookup, which only costs time.
     */
    @Volatile
    private var cachedConstructor: Constructor<AutomationStep.IfElse>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AutomationStep.IfElse").append(')')
    }

    override fun fromJson(reader: JsonReader): AutomationStep.IfElse {
        var conditionStep: List<AutomationStep>? = null
        var ifSteps: List<AutomationStep>? = null
        var elseSteps: List<AutomationStep>? = null
        var timeoutMs: Long? = 0L
        // Bits 2 and 3 stand for elseSteps and timeoutMs and are cleared when those keys are read.
        // Bits 0 and 1 stay set because conditionStep and ifSteps have no defaults and are checked
        // separately.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    conditionStep = stepListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("conditionStep", "conditionStep", reader)
                }
                1 -> {
                    ifSteps = stepListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("ifSteps", "ifSteps", reader)
                }
                2 -> {
                    elseSteps = stepListAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("elseSteps", "elseSteps", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -13 is -1 with 4 and 8 cleared. JSON carrying elseSteps but no timeoutMs gives -9, so
        // timeoutMs falls back to its declared default through the defaults constructor and the 0L
        // placeholder is ignored.
        if (mask0 == -13) {
            @Suppress("UNCHECKED_CAST")
            return AutomationStep.IfElse(
                conditionStep = conditionStep ?: throw Util.missingProperty("conditionStep",
                    "conditionStep", reader),
                ifSteps = ifSteps ?: throw Util.missingProperty("ifSteps", "ifSteps", reader),
                elseSteps = elseSteps as List<AutomationStep>,
                timeoutMs = timeoutMs as Long
            )
        } else {
            // Some defaulted properties were absent: use the synthetic defaults constructor
            val localConstructor: Constructor<AutomationStep.IfElse> = this.cachedConstructor
                    ?: AutomationStep.IfElse::class.java.getDeclaredConstructor(List::class.java,
                    List::class.java, List::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // The last two arguments are the bitmask and the marker slot of the synthetic
            // constructor. elseSteps may still be null here when its bit is set, and Kotlin's
            // default handling replaces it.
            return localConstructor.newInstance(
                conditionStep ?: throw Util.missingProperty("conditionStep", "conditionStep", reader),
                ifSteps ?: throw Util.missingProperty("ifSteps", "ifSteps", reader),
                elseSteps,
                timeoutMs,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.IfElse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("conditionStep")
        stepListAdapter.toJson(writer, value.conditionStep)
        writer.name("ifSteps")
        stepListAdapter.toJson(writer, value.ifSteps)
        writer.name("elseSteps")
        stepListAdapter.toJson(writer, value.elseSteps)
        writer.name("timeoutMs")
        timeoutMsAdapter.toJson(writer, value.timeoutMs)
        writer.endObject()
    }
}
