/*
 * Converts AutomationStep.InputText to and from a JSON object with the keys target, text,
 * timeoutMs and skipEnabled. fromJson requires target and text and treats timeoutMs and
 * skipEnabled as optional. It clears a mask bit for each optional key it finds and then chooses
 * between the primary constructor and a cached reflective defaults constructor. toJson writes all
 * four keys in a fixed order.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_InputTextJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.InputText>() {
    private val options: JsonReader.Options = JsonReader.Options.of("target", "text", "timeoutMs",
            "skipEnabled")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java,
            emptySet(), "target")

    private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "text")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "timeoutMs")

    private val skipEnabledAdapter: JsonAdapter<Boolean> =
            moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "skipEnabled")

    @Volatile
    private var constructorRef: Constructor<AutomationStep.InputText>? = null

    /**
     * The capacity of 46 is the exact length: a 21-character prefix, a 24-character type name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(46) {
            append("GeneratedJsonAdapter(").append("AutomationStep.InputText").append(')')
        }

    override fun fromJson(reader: JsonReader): AutomationStep.InputText {
        var target: Target? = null
        var text: String? = null
        var timeoutMs: Long? = 0L
        var skipEnabled: Boolean? = false
        // Bit 2 is timeoutMs and bit 3 is skipEnabled; only these two bits are ever cleared. Bits
        // 0 and 1 (target, text) stay set because those fields are always supplied from the input.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // Each required or optional value that arrives as explicit JSON null throws an
            // unexpected-null JsonDataException. Unknown keys are skipped, and a repeated key
            // keeps its last value.
            when (reader.selectName(options)) {
                0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                        "target", reader)
                1 -> text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text",
                        "text", reader)
                2 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    skipEnabled = skipEnabledAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("skipEnabled", "skipEnabled", reader)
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
        // -13 means both optional keys were read. Example: input lacking skipEnabled gives mask0 =
        // -1 & ~4 = -5. The reflective branch then runs, so skipEnabled takes its Kotlin default
        // and the false placeholder is discarded.
        if (mask0 == -13) {
            return AutomationStep.InputText(
                target = target ?: throw Util.missingProperty("target", "target", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                timeoutMs = timeoutMs as kotlin.Long,
                skipEnabled = skipEnabled as kotlin.Boolean
            )
        } else {
            // The constructor is matched by Target, String, primitive long, primitive boolean, the
            // int mask and the marker. It is cached once found, and the volatile field means a
            // race only repeats the lookup.
            val localConstructor: Constructor<AutomationStep.InputText> = this.constructorRef ?:
                    kotlin.run {
                val localFun =
                AutomationStep.InputText::class.java.getDeclaredConstructor(Target::class.java,
                        String::class.java, kotlin.Long::class.javaPrimitiveType,
                        kotlin.Boolean::class.javaPrimitiveType, kotlin.Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localFun
                localFun
            }
            // target and text are checked as the arguments are built, so a missing one throws a
            // missing-property error before newInstance runs.
            return localConstructor.newInstance(
                target ?: throw Util.missingProperty("target", "target", reader),
                text ?: throw Util.missingProperty("text", "text", reader),
                timeoutMs,
                skipEnabled,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.InputText?) {
        // Null values are refused; callers wrap this adapter in nullSafe() when the value may be
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.name("text")
        textAdapter.toJson(writer, value.text)
        writer.name("timeoutMs")
        timeoutMsAdapter.toJson(writer, value.timeoutMs)
        writer.name("skipEnabled")
        skipEnabledAdapter.toJson(writer, value.skipEnabled)
        writer.endObject()
    }
}
