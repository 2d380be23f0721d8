/*
 * Reads and writes AccelerometerNightSceneConfig as a JSON object with six keys. fromJson records
 * in a bit mask which keys it saw. When all six appear, it calls the constructor directly.
 * Otherwise it calls Kotlin's synthetic defaults constructor through reflection, so absent keys
 * take the class defaults. That constructor is looked up once and cached, and toJson always writes
 * all six keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException
import java.lang.reflect.Constructor

class AccelerometerNightSceneConfigJsonAdapter(moshi: Moshi) : JsonAdapter<AccelerometerNightSceneConfig>() {
    private val options = JsonReader.Options.of(
        "nightStartTime",
        "morningEndTime",
        "sensorThreshold",
        "checkIntervalSec",
        "needToLockScreen",
        "minHistorySize"
    )
    /**
     * There is one adapter per value type: stringAdapter serves both time strings, and intAdapter
     * serves both checkIntervalSec and minHistorySize.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nightStartTime")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "sensorThreshold")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "checkIntervalSec")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "needToLockScreen")
    /**
     * Holds the cached reflective constructor; Volatile makes a stored reference visible to other
     * threads, and concurrent first calls may each look it up and store an equal one.
     */
    @Volatile
    private var constructorRef: Constructor<AccelerometerNightSceneConfig>? = null

    override fun fromJson(reader: JsonReader): AccelerometerNightSceneConfig {
        var nightStartTime: String? = null
        var morningEndTime: String? = null
        // These are placeholders only; when a key is absent, its mask bit stays set and the
        // defaults constructor uses the class default instead of this value.
        var sensorThreshold: Float = 0.0f
        var checkIntervalSec: Int = 0
        var needToLockScreen: Boolean = false
        var minHistorySize: Int = 0
        // All bits set means every parameter uses its default; each key read clears its own bit,
        // from 0x1 for nightStartTime up to 0x20 for minHistorySize.
        var mask0 = -1
        // Begin the JSON object and read fields while any remain
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip the name and its value
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws instead of falling back to the default; only an
                    // absent key gets the default.
                    nightStartTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "nightStartTime",
                        "nightStartTime",
                        reader
                    )
                    mask0 = mask0 and 0x1.inv()
                }

                1 -> {
                    morningEndTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "morningEndTime",
                        "morningEndTime",
                        reader
                    )
                    mask0 = mask0 and 0x2.inv()
                }

                2 -> {
                    sensorThreshold = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sensorThreshold",
                        "sensorThreshold",
                        reader
                    )
                    mask0 = mask0 and 0x4.inv()
                }

                3 -> {
                    checkIntervalSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "checkIntervalSec",
                        "checkIntervalSec",
                        reader
                    )
                    mask0 = mask0 and 0x8.inv()
                }

                4 -> {
                    needToLockScreen = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "needToLockScreen",
                        "needToLockScreen",
                        reader
                    )
                    mask0 = mask0 and 0x10.inv()
                }

                5 -> {
                    minHistorySize = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "minHistorySize",
                        "minHistorySize",
                        reader
                    )
                    mask0 = mask0 and 0x20.inv()
                }
            }
        }
        // End the JSON object
        reader.endObject()

        // All six fields present: call the primary constructor directly
        return if (mask0 == -64) {
            // -64 is -1 with the low six bits cleared (0xFFFFFFC0), which is reached only when all
            // six keys were read, so both strings are non-null and the casts hold.
            AccelerometerNightSceneConfig(
                nightStartTime as String,
                morningEndTime as String,
                sensorThreshold,
                checkIntervalSec,
                needToLockScreen,
                minHistorySize
            )
        } else {
            // This is the signature of the synthetic constructor: the six property types, then an
            // Int mask, then the DefaultConstructorMarker type.
            val localConstructor: Constructor<AccelerometerNightSceneConfig> =
                constructorRef ?: AccelerometerNightSceneConfig::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Float::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { constructorRef = it }
            // For example, JSON with only sensorThreshold and minHistorySize gives the mask -1 and
            // not 0x4 and not 0x20 = -37, so the two times, checkIntervalSec and needToLockScreen
            // take the defaults 00:00, 23:59, 60 and true; the trailing null fills the marker
            // slot.
            localConstructor.newInstance(
                nightStartTime,
                morningEndTime,
                sensorThreshold,
                checkIntervalSec,
                needToLockScreen,
                minHistorySize,
                mask0,
                null
            )
        }
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value: AccelerometerNightSceneConfig?) {
        // toJson rejects null directly; wrapping this adapter with nullSafe() lets a null value be
        // written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Begin the JSON object, write each name and value, then end it
        writer.beginObject()
        writer.name("nightStartTime")
        stringAdapter.toJson(writer, value.nightStartTime)
        writer.name("morningEndTime")
        stringAdapter.toJson(writer, value.morningEndTime)
        writer.name("sensorThreshold")
        floatAdapter.toJson(writer, value.sensorThreshold)
        writer.name("checkIntervalSec")
        intAdapter.toJson(writer, value.checkIntervalSec)
        writer.name("needToLockScreen")
        booleanAdapter.toJson(writer, value.needToLockScreen)
        writer.name("minHistorySize")
        intAdapter.toJson(writer, value.minHistorySize)
        writer.endObject()
    }

    override fun toString(): String {
        // 51 is the exact length of GeneratedJsonAdapter(AccelerometerNightSceneConfig): 21 + 29 +
        // 1 characters.
        return buildString(51) {
            append("GeneratedJsonAdapter(").append("AccelerometerNightSceneConfig")
                .append(')')
        }
    }
}
