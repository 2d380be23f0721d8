/*
 * Reads and writes SceneBean as a JSON object with nine keys, mapping the key name to the
 * sceneName property. fromJson fills one local per property and clears a mask bit for each key it
 * sees. Every property is non-null, so an explicit JSON null fails at once. When all nine keys
 * appear the public constructor is used; otherwise the default-argument constructor fills the
 * missing ones from SceneBean's declared defaults. Nested trigger configs go through the
 * SceneTriggerLocationBean adapter obtained from Moshi.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SceneBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SceneBean>() {

    /**
     * This order defines the indices 0 to 8 used by selectName, the when branches and the mask
     * bits 1 through 256; the first entry is the JSON key name, not sceneName.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name", "priority", "status", "locationIntervalSec", "cycle", "locationSource", "locationMode", "wifiTriggerConfig", "defaultTriggerConfig")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sceneName")
    /**
     * A single adapter for the primitive Int type decodes every integer property.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "priority")
    /**
     * Shared by both trigger config properties.
     */
    private val triggerLocationBeanAdapter: JsonAdapter<SceneTriggerLocationBean> = moshi.adapter(SceneTriggerLocationBean::class.java, emptySet(), "wifiTriggerConfig")

    @Volatile
    private var cachedConstructor: Constructor<SceneBean>? = null

    override fun fromJson(reader: JsonReader): SceneBean {
        reader.beginObject()

        var string_sceneName: String? = null
        // Zero is only a placeholder: if the key never appears, its mask bit stays set and the
        // constructor substitutes the declared default (1 for priority) rather than 0.
        var int_priority = 0
        var int_status = 0
        var int_locationIntervalSec = 0
        var int_cycle = 0
        var string_locationSource: String? = null
        var int_locationMode = 0
        var triggerLocationBean_wifiTriggerConfig: SceneTriggerLocationBean? = null
        var triggerLocationBean_defaultTriggerConfig: SceneTriggerLocationBean? = null

        // Bit i clear means options index i was read; a repeated key overwrites the local while
        // its bit stays cleared.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // unexpectedNull builds an exception naming both the property and the JSON
                    // key, so {"name": null} fails here instead of falling back to the default
                    // name.
                    string_sceneName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sceneName", "name", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    int_priority = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("priority", "priority", reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    int_status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    int_locationIntervalSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationIntervalSec", "locationIntervalSec", reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    int_cycle = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("cycle", "cycle", reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    string_locationSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationSource", "locationSource", reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    int_locationMode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationMode", "locationMode", reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    triggerLocationBean_wifiTriggerConfig = triggerLocationBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wifiTriggerConfig", "wifiTriggerConfig", reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    triggerLocationBean_defaultTriggerConfig = triggerLocationBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("defaultTriggerConfig", "defaultTriggerConfig", reader)
                    mask0 = mask0 and 256.inv()
                }
                -1 -> {
                    // Unknown keys are skipped together with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xFFFFFE00 has only the low nine bits clear, one per property, so this branch requires
        // every key. The casts then hold, because each branch that cleared a bit also stored a
        // non-null value.
        return if (mask0 == 0xFFFFFE00.toInt()) {
            SceneBean(
                sceneName = string_sceneName as String,
                priority = int_priority,
                status = int_status,
                locationIntervalSec = int_locationIntervalSec,
                cycle = int_cycle,
                locationSource = string_locationSource as String,
                locationMode = int_locationMode,
                wifiTriggerConfig = triggerLocationBean_wifiTriggerConfig as SceneTriggerLocationBean,
                defaultTriggerConfig = triggerLocationBean_defaultTriggerConfig as SceneTriggerLocationBean,
            )
        } else {
            // The parameter list is the nine property types, then the mask int and the constructor
            // marker. The lookup happens on the first incomplete object and is cached in the
            // volatile field.
            val localConstructor: Constructor<SceneBean> = cachedConstructor ?: SceneBean::class.java.getDeclaredConstructor(String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType, SceneTriggerLocationBean::class.java, SceneTriggerLocationBean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                cachedConstructor = it
            }

            // For {"name":"a","priority":2} the mask is 0xFFFFFFFC, so status,
            // locationIntervalSec, cycle, locationSource, locationMode and both configs take their
            // defaults (1, 300, 1, amap, 1, fresh SceneTriggerLocationBean), and the 0 and null
            // placeholders passed here are ignored. Only the low nine mask bits match parameters.
            localConstructor.newInstance(
                string_sceneName,
                int_priority,
                int_status,
                int_locationIntervalSec,
                int_cycle,
                string_locationSource,
                int_locationMode,
                triggerLocationBean_wifiTriggerConfig,
                triggerLocationBean_defaultTriggerConfig,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SceneBean?) {
        // A null SceneBean throws; callers needing JSON null must wrap the adapter with nullSafe.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        // Every property is written on each call in the order of options, with sceneName under the
        // key name.
        writer.name("name")
        stringAdapter.toJson(writer, value_.sceneName)

        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)

        writer.name("status")
        intAdapter.toJson(writer, value_.status)

        writer.name("locationIntervalSec")
        intAdapter.toJson(writer, value_.locationIntervalSec)

        writer.name("cycle")
        intAdapter.toJson(writer, value_.cycle)

        writer.name("locationSource")
        stringAdapter.toJson(writer, value_.locationSource)

        writer.name("locationMode")
        intAdapter.toJson(writer, value_.locationMode)

        writer.name("wifiTriggerConfig")
        triggerLocationBeanAdapter.toJson(writer, value_.wifiTriggerConfig)

        writer.name("defaultTriggerConfig")
        triggerLocationBeanAdapter.toJson(writer, value_.defaultTriggerConfig)

        writer.endObject()
    }

    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("SceneBean").append(')')
    }
}
