/*
 * Reads and writes PassiveLocationConfig as a JSON object with three non-nullable keys. fromJson
 * records each key it sees in mask0. It rejects an explicit JSON null for any key by throwing the
 * exception built by Util.unexpectedNull. It then calls the constructor directly, or, if a key was
 * absent, a cached reflective constructor that applies the class defaults. toJson always writes
 * all three keys.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PassiveLocationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<PassiveLocationConfig>() {
    public override fun toString(): String = buildString(43) {
            append("GeneratedJsonAdapter(").append("PassiveLocationConfig").append(')') }

    private val options: JsonReader.Options = JsonReader.Options.of("enable", "intervalSec", "filter")

    private val enableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
            emptySet(), "enable")

    private val intervalSecAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "intervalSec")

    private val filterAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "filter")

    @Volatile
    private var constructorRef: Constructor<PassiveLocationConfig>? = null

    override fun fromJson(reader: JsonReader): PassiveLocationConfig {
        // false and 0 are placeholders: they are passed to the constructor but ignored wherever
        // the key was absent, because that bit is still set.
        var enable: Boolean = false
        var intervalSec: Int = 0
        var filter: String? = null
        // A bit stays set for every property missing from the JSON, so its default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null here throws instead of falling back to the default, because the
                    // property type is non-nullable.
                    enable = enableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable",
                            "enable", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    intervalSec = intervalSecAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("intervalSec", "intervalSec", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    filter = filterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("filter",
                            "filter", reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~7 means all three keys were present. The cast holds because filter's bit is cleared
        // only after a non-null read.
        return if (mask0 == 7.inv()) {
            PassiveLocationConfig(
                enable = enable,
                intervalSec = intervalSec,
                filter = filter as String
            )
        } else {
            // Parameters are boolean, int, String, then the mask and marker. Example:
            // {"enable":true} leaves mask0 = ~1, so bits 2 and 4 stay set and the result has
            // intervalSec 5 and filter "passive".
            val localConstructor: Constructor<PassiveLocationConfig> = this.constructorRef ?:
                    PassiveLocationConfig::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                enable,
                intervalSec,
                filter,
                mask0,
                null
            )
        }
    }

    /**
     * Passing null throws; the three values are never null, so all three keys always appear in the
     * output.
     */
    override fun toJson(writer: JsonWriter, value: PassiveLocationConfig?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("enable")
        enableAdapter.toJson(writer, value.enable)
        writer.name("intervalSec")
        intervalSecAdapter.toJson(writer, value.intervalSec)
        writer.name("filter")
        filterAdapter.toJson(writer, value.filter)
        writer.endObject()
    }
}
