/*
 * Converts AutomationStep.InputText to and from a JSON object with target, text, timeoutMs and
 * skipEnabled. target and text are required and non-null, while timeoutMs and skipEnabled may be
 * left out and then take the defaults declared on InputText. fromJson records in a bitmask which
 * optional keys were read. It calls the primary constructor when both were read, and otherwise
 * passes the mask to a defaults constructor found by reflection and cached on the adapter. toJson
 * writes all four keys, so defaulted values become explicit in the output.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_InputTextJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.InputText>() {
    /**
     * The JSON name skipEnabled maps to the Kotlin property skipEnabled.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("target", "text", "timeoutMs",
        "skipEnabled")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java, emptySet(),
        "target")

    private val textAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(),
        "text")

    private val timeoutMsAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
        "timeoutMs")

    private val skipEnabledAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
        emptySet(), "skipEnabled")

    /**
     * Holds the defaults constructor after its first lookup so later reads skip reflection.
     */
    @Volatile
    private var cachedConstructor: Constructor<AutomationStep.InputText>? = null

    override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("AutomationStep.InputText").append(')')
    }

    override fun fromJson(reader: JsonReader): AutomationStep.InputText {
        var target: Target? = null
        var text: String? = null
        var timeoutMs: Long? = 0L
        var skipEnabled: Boolean? = false
        // Bit 2 tracks timeoutMs and bit 3 tracks skipEnabled. A bit that is still set after
        // parsing means that key never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A repeated key overwrites the earlier value. A JSON null for any of the four
                // keys throws immediately instead of falling back to a default.
                0 -> {
                    target = targetAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("target", "target", reader)
                }
                1 -> {
                    text = textAdapter.fromJson(reader) ?: throw Util.unexpectedNull("text", "text",
                        reader)
                }
                2 -> {
                    timeoutMs = timeoutMsAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("timeoutMs", "timeoutMs", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    skipEnabled = skipEnabledAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("skipEnabled", "skipEnabled", reader)
                    mask0 = mask0 and 8.inv()
                }
            }
        }
        reader.endObject()
        // -13 equals -1 with 4 and 8 cleared. With JSON holding only target and text, mask0 stays
        // -1, both placeholders are ignored and both defaults apply. With timeoutMs present as
        // well, it ends at -5 and only skipEnabled is defaulted.
        if (mask0 == -13) {
            @Suppress("UNCHECKED_CAST")
            return AutomationStep.InputText(
                target = target ?: throw Util.missingProperty("target", "target", reader),
                text = text ?: throw Util.missingProperty("text", "text", reader),
                timeoutMs = timeoutMs as Long,
                skipEnabled = skipEnabled as Boolean
            )
        } else {
            // Some defaulted properties were absent: use the synthetic defaults constructor
            val localConstructor: Constructor<AutomationStep.InputText> =
                this.cachedConstructor ?:
                    AutomationStep.InputText::class.java.getDeclaredConstructor(Target::class.java,
                    String::class.java, Long::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    this.cachedConstructor = it }
            // The required properties are checked here too, because the defaults constructor
            // supplies no value for a missing target or text.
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
