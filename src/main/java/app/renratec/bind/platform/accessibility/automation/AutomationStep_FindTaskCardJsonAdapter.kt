/*
 * Converts AutomationStep.FindTaskCard to and from a JSON object whose only known key is target,
 * handing the value to Moshi's Target adapter. Unknown keys are skipped. A JSON null for target
 * throws at once, while a missing target throws only after the whole object has been read.
 */
package app.renratec.bind.platform.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AutomationStep_FindTaskCardJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.FindTaskCard>() {
    private val options: JsonReader.Options = JsonReader.Options.of("target")

    private val targetAdapter: JsonAdapter<Target> = moshi.adapter<Target>(Target::class.java, emptySet(),
        "target")

    override fun toString(): String = buildString(49) {
        append("GeneratedJsonAdapter(").append("AutomationStep.FindTaskCard").append(')')
    }

    override fun fromJson(reader: JsonReader): AutomationStep.FindTaskCard {
        var target: Target? = null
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
            }
        }
        reader.endObject()
        // No bitmask or defaults constructor is needed because the single property has no default.
        // If target appears twice, the later value wins.
        return AutomationStep.FindTaskCard(
            target = target ?: throw Util.missingProperty("target", "target", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.FindTaskCard?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("target")
        targetAdapter.toJson(writer, value.target)
        writer.endObject()
    }
}
