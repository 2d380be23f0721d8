/*
 * Converts AutomationStep.IfElse to and from a JSON object with the keys conditionStep, ifSteps,
 * elseSteps and timeoutMs. The three step lists go through one shared list adapter, so nested
 * steps are read by whatever adapter Moshi holds for AutomationStep. fromJson requires
 * conditionStep and ifSteps and tracks in a bit mask whether elseSteps and timeoutMs appeared. It
 * picks the direct constructor when both appeared and a cached reflective defaults constructor
 * otherwise.
 */
package app.renratec.bind.exchange.accessibility.automation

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
     * One adapter serves all three fields because each is List<AutomationStep>. Its elements are
     * decoded recursively, so a condition or branch can itself contain IfElse steps.
     */
    private val stepsAdapter: JsonAdapter<List<AutomationStep>> =
            moshi.adapter<List<AutomationStep>>(Types.newParameterizedType(List::class.java,
            AutomationStep::class.java), emptySet(), "conditionStep")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "timeoutMs")

    @Volatile
    private var constructorRef: Constructor<AutomationStep.IfElse>? = null

    /**
     * The capacity of 43 equals the 21-character prefix, the 21-character type name and the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AutomationStep.IfElse").append(')')
        }

    override fun fromJson(reader: JsonReader): AutomationStep.IfElse {
        var conditionStep: List<AutomationStep>? = null
        var ifSteps: List<AutomationStep>? = null
        var elseSteps: List<AutomationStep>? = null
        var timeoutMs: Long? = 0L
        // Bits 2 and 3 stand for elseSteps and timeoutMs and are cleared when read. Bits 0 and 1
        // (conditionStep, ifSteps) stay set because those keys are required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> conditionStep = stepsAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("conditionStep", "conditionStep", reader)
                1 -> ifSteps = stepsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ifSteps",
                        "ifSteps", reader)
                2 -> {
                    elseSteps = stepsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("elseSteps", "elseSteps", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -13 is ~12, which is every bit except 2 and 3. Example: an object without elseSteps
        // leaves mask0 = -1 & ~8 = -9. The defaults constructor then receives the still-null
        // elseSteps, and Kotlin replaces it with the declared default because bit 2 is set.
        if (mask0 == -13) {
            return AutomationStep.IfElse(
                conditionStep = conditionStep ?: throw Util.missingProperty("conditionStep",
                        "conditionStep", reader),
                ifSteps = ifSteps ?: throw Util.missingProperty("ifSteps", "ifSteps", reader),
                elseSteps = elseSteps as kotlin.collections.List<app.renratec.bind.exchange.accessibility.automation.AutomationStep>,
                timeoutMs = timeoutMs as kotlin.Long
            )
        } else {
            // The lookup signature is three List parameters, a primitive long, the int mask and
            // the marker. After the first use the constructor is cached in the volatile field.
            val localConstructor: Constructor<AutomationStep.IfElse> = this.constructorRef ?:
                    kotlin.run {
                val localFun =
                AutomationStep.IfElse::class.java.getDeclaredConstructor(List::class.java,
                        List::class.java, List::class.java, kotlin.Long::class.javaPrimitiveType,
                        kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localFun
                localFun
            }
            // The required lists are checked while the arguments are evaluated, so a missing
            // conditionStep or ifSteps throws before reflection is invoked.
            return localConstructor.newInstance(
                conditionStep ?: throw Util.missingProperty("conditionStep", "conditionStep",
                        reader),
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
        // All four keys are written in a fixed order, whether or not the values match their
        // defaults.
        writer.beginObject()
        writer.name("conditionStep")
        stepsAdapter.toJson(writer, value.conditionStep)
        writer.name("ifSteps")
        stepsAdapter.toJson(writer, value.ifSteps)
        writer.name("elseSteps")
        stepsAdapter.toJson(writer, value.elseSteps)
        writer.name("timeoutMs")
        timeoutMsAdapter.toJson(writer, value.timeoutMs)
        writer.endObject()
    }
}
