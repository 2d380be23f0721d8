/*
 * Converts an AutomationStep.Back to and from a JSON object that holds one integer field, times.
 * While reading, a bit mask records whether times was present. If it was, the public constructor
 * is called directly. If not, a Kotlin default-argument constructor is found by reflection, cached
 * and used, so the class's own default applies. Writing always emits times, even when it equals
 * the default.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_BackJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutomationStep.Back>() {
    private val options: JsonReader.Options = JsonReader.Options.of("times")

    private val timesAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "times")

    @Volatile
    private var constructorCache: Constructor<AutomationStep.Back>? = null

    override fun toString(): String = buildString(41) { append("GeneratedJsonAdapter(").append("AutomationStep.Back").append(')') }

    override fun fromJson(reader: JsonReader): AutomationStep.Back {
        var times: Int? = 0
        // Bit 0 starts set and is cleared when times is read; -1 with bit 0 cleared is -2, the
        // value tested after the loop.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped along with their values, so extra fields are
                    // ignored; a repeated times key keeps the last value read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    times = timesAdapter.fromJson(reader)
                    if (times == null) {
                        throw Util.unexpectedNull("times", "times", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return AutomationStep.Back(
                times = times!!,
            )
        }
        val localConstructor: Constructor<AutomationStep.Back>? = constructorCache
        val constructor: Constructor<AutomationStep.Back> = localConstructor ?: AutomationStep.Back::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { constructorCache = it }
        // The 0 placeholder in times is ignored when mask bit 0 is still set, and the null fills
        // the constructor's marker slot.
        return constructor.newInstance(times, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AutomationStep.Back?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("times")
        timesAdapter.toJson(writer, value_.times)
        writer.endObject()
    }
}
