/*
 * Converts SceneBean to and from JSON objects for Moshi. fromJson reads each known key through one
 * of three delegate adapters and clears that field's bit in a mask. When all nine fields appeared,
 * it builds the bean with the plain constructor. Otherwise it uses the Kotlin default-arguments
 * constructor, which it looks up by reflection once and keeps in constructorRef. toJson writes all
 * nine fields under the same keys, nesting the two trigger configurations through their own
 * adapter. A JSON null for any field, or a null bean passed to toJson, throws.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SceneBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SceneBean>() {

    /**
     * Each key's index here is its branch number in fromJson, and index n gives its mask bit 1 shl
     * n, so keys and branches must be reordered together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("name",
            "priority", "status", "locationIntervalSec", "cycle", "locationSource",
            "locationMode", "wifiTriggerConfig", "defaultTriggerConfig")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "sceneName")

    /**
     * Shared by all five Int fields; stringAdapter likewise serves both String fields.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "priority")

    private val sceneTriggerLocationBeanAdapter: JsonAdapter<SceneTriggerLocationBean> = moshi.adapter(SceneTriggerLocationBean::class.java, emptySet(), "wifiTriggerConfig")

    /**
     * Volatile makes a lookup done on one thread visible to other threads; threads that race both
     * find an equivalent constructor and store it.
     */
    @Volatile
    private var constructorRef: Constructor<SceneBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SceneBean)"
    }

    /**
     * Keys may come in any order; a repeated key overwrites its earlier value, and keys not in
     * options are skipped together with their values.
     */
    override fun fromJson(reader: JsonReader): SceneBean {
        reader.beginObject()
        // All bits start set; reading field n clears bit n, so any of bits 0 to 8 still set at the
        // end marks an absent field.
        var mask = -1
        var sceneName: String? = null
        // For an absent field this starting value reaches the defaults constructor, which ignores
        // it because that field's bit is still set.
        var priority: Int? = 0
        var status: Int? = 0
        var locationIntervalSec: Int? = 0
        var cycle: Int? = 0
        var locationSource: String? = null
        var locationMode: Int? = 0
        var wifiTriggerConfig: SceneTriggerLocationBean? = null
        var defaultTriggerConfig: SceneTriggerLocationBean? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    sceneName = this.stringAdapter.fromJson(reader);
                    // A JSON null is rejected rather than replaced by the default; the error names
                    // both the property sceneName and the JSON key name.
                    if (sceneName == null) {
                        throw Util.unexpectedNull("sceneName",
                                "name", reader);
                    }

                    mask = mask and 1.inv()
                }
                1 -> {
                    priority = this.intAdapter.fromJson(reader);
                    if (priority == null) {
                        throw Util.unexpectedNull("priority",
                                "priority", reader);
                    }

                    mask = mask and 2.inv()
                }
                2 -> {
                    status = this.intAdapter.fromJson(reader);
                    if (status == null) {
                        throw Util.unexpectedNull("status",
                                "status", reader);
                    }

                    mask = mask and 4.inv()
                }
                3 -> {
                    locationIntervalSec = this.intAdapter.fromJson(reader);
                    if (locationIntervalSec == null) {
                        throw Util.unexpectedNull("locationIntervalSec", "locationIntervalSec", reader)
                    }

                    mask = mask and 8.inv()
                }
                4 -> {
                    cycle = this.intAdapter.fromJson(reader);
                    if (cycle == null) {
                        throw Util.unexpectedNull("cycle",
                                "cycle", reader);
                    }

                    mask = mask and 16.inv()
                }
                5 -> {
                    locationSource = this.stringAdapter.fromJson(reader);
                    if (locationSource == null) {
                        throw Util.unexpectedNull(
                                "locationSource", "locationSource", reader)
                    }

                    mask = mask and 32.inv()
                }
                6 -> {
                    locationMode = this.intAdapter.fromJson(reader);
                    if (locationMode == null) {
                        throw Util.unexpectedNull("locationMode", "locationMode", reader)
                    }

                    mask = mask and 64.inv()
                }
                7 -> {
                    wifiTriggerConfig = this.sceneTriggerLocationBeanAdapter.fromJson(reader)
                    if (wifiTriggerConfig == null) {
                        throw Util.unexpectedNull("wifiTriggerConfig", "wifiTriggerConfig", reader)
                    }

                    mask = mask and 128.inv()
                }
                8 -> {
                    defaultTriggerConfig = this.sceneTriggerLocationBeanAdapter.fromJson(reader)
                    if (defaultTriggerConfig == null) {
                        throw Util.unexpectedNull("defaultTriggerConfig", "defaultTriggerConfig", reader)
                    }

                    mask = mask and 256.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -512 has exactly bits 0 to 8 cleared, so every key appeared. Example: an object with
        // only "name" and "status" clears bits 0 and 2, leaving -6. The else branch then builds
        // the bean with priority 1, locationIntervalSec 300 and the other declared defaults.
        return if (mask == -512) {
            SceneBean(sceneName!!, priority!!, status!!, locationIntervalSec!!, cycle!!, locationSource!!, locationMode!!, wifiTriggerConfig!!, defaultTriggerConfig!!)
        } else {
            val localConstructor = this.constructorRef
            // Parameters are the nine fields, then the int mask and a DefaultConstructorMarker, in
            // the same order as the newInstance arguments below.
            val constructor = localConstructor ?: SceneBean::class.java
                    .getDeclaredConstructor(String::class.java, Integer::class.javaPrimitiveType, Integer::class.javaPrimitiveType, Integer::class.javaPrimitiveType, Integer::class.javaPrimitiveType, String::class.java, Integer::class.javaPrimitiveType, SceneTriggerLocationBean::class.java, SceneTriggerLocationBean::class.java, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructor
                    .newInstance(sceneName, priority, status, locationIntervalSec, cycle, locationSource, locationMode, wifiTriggerConfig, defaultTriggerConfig, mask, null)
        }
    }

    /**
     * Writes every field, defaults included, so its output read back by fromJson takes the
     * all-fields path.
     */
    override fun toJson(writer: JsonWriter, value: SceneBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.stringAdapter.toJson(writer, value.sceneName);
        writer.name("priority")
        this.intAdapter.toJson(writer, value.priority);
        writer.name("status")
        this.intAdapter.toJson(writer, value.status);
        writer.name("locationIntervalSec")
        this.intAdapter.toJson(writer, value.locationIntervalSec);
        writer.name("cycle")
        this.intAdapter.toJson(writer, value.cycle);
        writer.name("locationSource")
        this.stringAdapter.toJson(writer, value.locationSource);
        writer.name("locationMode")
        this.intAdapter.toJson(writer, value.locationMode);
        writer.name("wifiTriggerConfig")
        this.sceneTriggerLocationBeanAdapter.toJson(writer, value.wifiTriggerConfig);
        writer.name("defaultTriggerConfig")
        this.sceneTriggerLocationBeanAdapter.toJson(writer, value.defaultTriggerConfig);
        writer.endObject()
    }
}
