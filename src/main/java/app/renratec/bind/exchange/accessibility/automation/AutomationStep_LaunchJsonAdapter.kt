/*
 * Converts AutomationStep.Launch to and from a JSON object with a required packageName and
 * optional, nullable activity and action. fromJson clears a mask bit for each optional key
 * present. It calls the primary constructor only when both optional keys appeared, and otherwise
 * uses a cached reflective defaults constructor so absent keys take their Kotlin defaults. toJson
 * always emits all three names.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_LaunchJsonAdapter(moshi: Moshi) : JsonAdapter<AutomationStep.Launch>() {
    private val options: JsonReader.Options = JsonReader.Options.of("packageName", "activity",
            "action")

    private val packageNameAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "packageName")

    /**
     * This nullable String adapter is shared by activity and action. Unlike packageNameAdapter, it
     * yields null for a JSON null instead of throwing.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "activity")

    @Volatile
    private var constructorRef: Constructor<AutomationStep.Launch>? = null

    /**
     * The capacity of 43 is the exact length of the 21-character prefix, the 21-character type
     * name and the closing parenthesis.
     */
    override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("AutomationStep.Launch").append(')')
        }

    override fun fromJson(reader: JsonReader): AutomationStep.Launch {
        var packageName: String? = null
        var activity: String? = null
        var action: String? = null
        // Bit 1 is activity and bit 2 is action. Bit 0 (packageName) is never cleared because it
        // is required.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> packageName = packageNameAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("packageName", "packageName", reader)
                1 -> {
                    // An explicit JSON null still clears the bit, so "activity": null produces
                    // null, while an absent key produces the declared default.
                    activity = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    action = stringAdapter.fromJson(reader)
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
        // -7 is ~6, which means both activity and action were present. Example: input with only
        // packageName keeps mask0 = -1, so both fields take their defaults through the reflective
        // branch.
        if (mask0 == -7) {
            return AutomationStep.Launch(
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                activity = activity,
                action = action
            )
        } else {
            // The lookup signature is three String parameters, the int mask and the marker. It is
            // cached after the first lookup.
            val localConstructor: Constructor<AutomationStep.Launch> = this.constructorRef ?: kotlin.run {
                val localFun = AutomationStep.Launch::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
                this.constructorRef = localFun
                localFun
            }
            return localConstructor.newInstance(
                packageName ?: throw Util.missingProperty("packageName", "packageName", reader),
                activity,
                action,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: AutomationStep.Launch?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // With the writer's serializeNulls off, JsonWriter drops a name whose value is null. A
        // null activity or action then becomes a missing key, which fromJson reads back as the
        // default.
        writer.beginObject()
        writer.name("packageName")
        packageNameAdapter.toJson(writer, value.packageName)
        writer.name("activity")
        stringAdapter.toJson(writer, value.activity)
        writer.name("action")
        stringAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
