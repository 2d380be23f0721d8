/*
 * Converts AutomationStep.FindTaskCard to and from a JSON object whose only known key is target,
 * handing the value to Moshi's adapter for Target. The type has no defaulted fields, so fromJson
 * needs no mask or reflection and calls the constructor directly. toJson writes the single key.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutomationStep_FindTaskCardJsonAdapter(moshi: Moshi) :
        JsonAdapter<AutomationStep.FindTaskCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("target")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java,
            emptySet(), "target")

    /**
     * The capacity of 49 is the exact length: a 21-character prefix, a 27-character type name and
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(49) {
            append("GeneratedJsonAdapter(").append("AutomationStep.FindTaskCard").append(')')
        }

    override fun fromJson(reader: JsonReader): AutomationStep.FindTaskCard {
        var target: Target? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is target. Unknown keys are skipped together with their values, so extra
            // fields in the input are tolerated.
            when (reader.selectName(options)) {
                0 -> target = targetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("target",
                        "target", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // An absent target key throws a missing-property JsonDataException. An explicit JSON null
        // has already failed above as an unexpected null.
        return AutomationStep.FindTaskCard(
            target = target ?: throw Util.missingProperty("target", "target", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.FindTaskCard?) {
        // Null is rejected rather than written as JSON null; wrap the adapter with nullSafe() for
        // nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
