/*
 * Converts SafeGuardConfig to and from JSON with Moshi, using one adapter per nested config type
 * and one shared Int adapter for the four flags. fromJson matches each key against options by
 * index, rejects explicit nulls, skips unknown keys and records in a bit mask which fields it saw.
 * When all six keys are present it calls the constructor directly. Otherwise it calls the Kotlin
 * default-arguments constructor by reflection, so missing fields get their declared defaults.
 * toJson writes all six keys in a fixed order.
 */
package app.renratec.bind.module.small_report.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

internal class SafeGuardConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SafeGuardConfig>() {
    /**
     * The positions here set the when branches in fromJson, from 0 for dynamic to 5 for
     * gettingOnVip. Reordering the names without the branches would mix up fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("dynamic",
            "safety", "gettingOn", "dynamicVip", "safetyVip", "gettingOnVip")

    private val dynamicConfigAdapter: JsonAdapter<SafeGuardDynamicConfig> =
            moshi.adapter(SafeGuardDynamicConfig::class.java, emptySet(), "dynamic")

    private val safetyConfigAdapter: JsonAdapter<SafeGuardSafetyConfig> =
            moshi.adapter(SafeGuardSafetyConfig::class.java, emptySet(), "safety")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java,
            emptySet(), "gettingOn")

    @Volatile
    private var constructorRef: Constructor<SafeGuardConfig>? = null

    override fun fromJson(reader: JsonReader): SafeGuardConfig {
        var dynamic: SafeGuardDynamicConfig? = null
        var safety: SafeGuardSafetyConfig? = null
        var gettingOn: Int? = 0
        var dynamicVip: Int? = 0
        var safetyVip: Int? = 0
        var gettingOnVip: Int? = 0
        // All bits start set. Each key read clears its own bit, from 0x1 for dynamic to 0x20 for
        // gettingOnVip. A bit still set later tells the defaults constructor to use that
        // parameter's default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    dynamic = dynamicConfigAdapter.fromJson(reader)
                    if (dynamic == null) {
                        // A key that is present but holds JSON null throws instead of falling back
                        // to the default; only an absent key gets the default.
                        throw unexpectedNull("dynamic_", "dynamic", reader)
                    }
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    safety = safetyConfigAdapter.fromJson(reader)
                    if (safety == null) {
                        throw unexpectedNull("safety", "safety", reader)
                    }
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    gettingOn = intAdapter.fromJson(reader)
                    if (gettingOn == null) {
                        throw unexpectedNull("gettingOn", "gettingOn", reader)
                    }
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    dynamicVip = intAdapter.fromJson(reader)
                    if (dynamicVip == null) {
                        throw unexpectedNull("dynamicVip", "dynamicVip", reader)
                    }
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    safetyVip = intAdapter.fromJson(reader)
                    if (safetyVip == null) {
                        throw unexpectedNull("safetyVip", "safetyVip", reader)
                    }
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    gettingOnVip = intAdapter.fromJson(reader)
                    if (gettingOnVip == null) {
                        throw unexpectedNull("gettingOnVip", "gettingOnVip", reader)
                    }
                    mask = mask and 0x20.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffc0 is -1 with its low six bits cleared, which means every key was present.
        // Example: JSON with only dynamic and gettingOn leaves mask = -1 & ~0x1 & ~0x4 =
        // 0xfffffffa, so the reflective branch runs and safety, dynamicVip, safetyVip and
        // gettingOnVip take their defaults.
        if (mask == 0xffffffc0.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SafeGuardConfig(
                    dynamic = dynamic as SafeGuardDynamicConfig,
                    safety = safety as SafeGuardSafetyConfig,
                    gettingOn = gettingOn!!,
                    dynamicVip = dynamicVip!!,
                    safetyVip = safetyVip!!,
                    gettingOnVip = gettingOnVip!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<SafeGuardConfig> = this.constructorRef ?:
                    SafeGuardConfig::class.java.getDeclaredConstructor(SafeGuardDynamicConfig::class.java,
                            SafeGuardSafetyConfig::class.java, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The arguments are the six fields, the mask and a null marker. Fields that were never
            // read are still passed, as null or 0, but are ignored because their mask bits are
            // set.
            return localConstructor.newInstance(dynamic, safety, gettingOn, dynamicVip,
                    safetyVip, gettingOnVip, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SafeGuardConfig?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("dynamic")
        dynamicConfigAdapter.toJson(writer, value_.dynamic)
        writer.name("safety")
        safetyConfigAdapter.toJson(writer, value_.safety)
        writer.name("gettingOn")
        intAdapter.toJson(writer, value_.gettingOn)
        writer.name("dynamicVip")
        intAdapter.toJson(writer, value_.dynamicVip)
        writer.name("safetyVip")
        intAdapter.toJson(writer, value_.safetyVip)
        writer.name("gettingOnVip")
        intAdapter.toJson(writer, value_.gettingOnVip)
        writer.endObject()
    }

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("SafeGuardConfig").append(')')
    }
}
