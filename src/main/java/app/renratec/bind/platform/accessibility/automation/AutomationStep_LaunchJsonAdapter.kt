/*
 * Converts AutomationStep.Launch to and from a JSON object with packageName, activity and action.
 * packageName is a required non-null string, while activity and action are nullable strings that
 * share one String? adapter. fromJson uses a bitmask to tell which of the two optional keys
 * appeared and chooses between the primary constructor and a cached defaults constructor found by
 * reflection. toJson writes all three keys.
 */
package app.renratec.bind.platform.accessibility.automation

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

    private val activityAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
        emptySet(), "activity")

    @Volatile
    private var cachedConstructor: Constructor<AutomationStep.Launch>? = null

    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("AutomationStep.Launch").append(')')
    }

    override fun fromJson(reader: JsonReader): AutomationStep.Launch {
        var packageName: String? = null
        var activity: String? = null
        var action: String? = null
        // Bit 1 is activity and bit 2 is action. A key counts as present even when its value is
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    packageName = packageNameAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("packageName", "packageName", reader)
                }
                1 -> {
                    // There is no null check here: an explicit null is kept and clears the bit, so
                    // the declared default is not used for this property.
                    activity = activityAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    action = activityAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
            }
        }
        reader.endObject()
        // -7 is -1 with 2 and 4 cleared. JSON with packageName and a null activity ends at -3, so
        // action alone is defaulted while activity is passed as null.
        if (mask0 == -7) {
            @Suppress("UNCHECKED_CAST")
            return AutomationStep.Launch(
                packageName = packageName ?: throw Util.missingProperty("packageName", "packageName",
                    reader),
                activity = activity,
                action = action
            )
        } else {
            // Some defaulted properties were absent: use the synthetic defaults constructor
            val localConstructor: Constructor<AutomationStep.Launch> = this.cachedConstructor
                    ?: AutomationStep.Launch::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.cachedConstructor = it }
            // The mask goes into the Int slot and null into the marker slot, matching the
            // parameter types looked up just above.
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
        writer.beginObject()
        writer.name("packageName")
        packageNameAdapter.toJson(writer, value.packageName)
        writer.name("activity")
        activityAdapter.toJson(writer, value.activity)
        writer.name("action")
        activityAdapter.toJson(writer, value.action)
        writer.endObject()
    }
}
