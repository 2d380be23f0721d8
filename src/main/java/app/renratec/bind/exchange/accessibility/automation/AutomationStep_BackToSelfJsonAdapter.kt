/*
 * Reads and writes an AutomationStep.BackToSelf as a JSON object with one integer field, maxCount.
 * When maxCount is present, the object is built with the ordinary constructor. When it is absent,
 * the mask leaves bit 0 set and a reflectively found default-argument constructor fills in the
 * declared default. That constructor is looked up lazily and kept in a volatile field for later
 * calls.
 */
package app.renratec.bind.exchange.accessibility.automation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AutomationStep_BackToSelfJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AutomationStep.BackToSelf>() {
    private val options: JsonReader.Options = JsonReader.Options.of("maxCount")

    private val maxCountAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "maxCount")

    @Volatile
    private var constructorCache: Constructor<AutomationStep.BackToSelf>? = null

    /**
     * The capacity of 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(47) { append("GeneratedJsonAdapter(").append("AutomationStep.BackToSelf").append(')') }

    override fun fromJson(reader: JsonReader): AutomationStep.BackToSelf {
        // The 0 only fills the primitive slot; if maxCount never appears, the constructor replaces
        // it with the declared default.
        var maxCount: Int? = 0
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    maxCount = maxCountAdapter.fromJson(reader)
                    if (maxCount == null) {
                        // An explicit JSON null is rejected rather than treated as absent, because
                        // maxCount is a non-null Int.
                        throw Util.unexpectedNull("maxCount", "maxCount", reader)
                    }
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        // Only an object that supplied maxCount gets here: -1 with bit 0 cleared gives -2.
        if (mask0 == -2) {
            return AutomationStep.BackToSelf(
                maxCount = maxCount!!,
            )
        }
        val localConstructor: Constructor<AutomationStep.BackToSelf>? = constructorCache
        // Concurrent first calls may each do the lookup; each stores the same constructor, so the
        // race only repeats work.
        val constructor: Constructor<AutomationStep.BackToSelf> = localConstructor
            ?: AutomationStep.BackToSelf::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
        return constructor.newInstance(maxCount, mask0, null)
    }

    override fun toJson(writer: JsonWriter, value_: AutomationStep.BackToSelf?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("maxCount")
        maxCountAdapter.toJson(writer, value_.maxCount)
        writer.endObject()
    }
}
