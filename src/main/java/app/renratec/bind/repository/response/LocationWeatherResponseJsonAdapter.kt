/*
 * Converts LocationWeatherResponse to and from a JSON object with five string fields. fromJson
 * matches each name against the options table and stores the value in a local. A bitmask records
 * which fields appeared, and it decides whether the plain constructor or the cached reflective
 * defaults constructor builds the result. toJson writes all five names in a fixed order. Both
 * directions share one string adapter.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto-generated adapter by Moshi codegen template
 */
@Suppress(
    "UNCHECKED_CAST", "DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "unused"
)
class LocationWeatherResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationWeatherResponse>() {

    /**
     * The index of each name here must match the when branches in fromJson, from "type" at 0 to
     * "actionParams" at 4.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type",
        "temperature", "actionType", "actionData", "actionParams")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "type")

    /**
     * Set on the first read that lacks some field. It is volatile so that other threads see the
     * stored constructor. Concurrent first calls may each look it up, and either result works.
     */
    @Volatile
    private var cachedConstructor:
            java.lang.reflect.Constructor<LocationWeatherResponse>? = null

    override fun fromJson(reader: JsonReader): LocationWeatherResponse {
        var type: String? = null
        var temperature: String? = null
        var actionType: String? = null
        var actionData: String? = null
        var actionParams: String? = null
        // All bits start set. Reading a field clears its bit even when the JSON value is null, so
        // a bit still set marks a name absent from the input. A repeated name clears the same bit
        // again and its later value wins.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                    }
                1 -> {
                    temperature = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                    }
                2 -> {
                    actionType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                    }
                3 -> {
                    actionData = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8).inv()
                    }
                4 -> {
                    actionParams = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10).inv()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, so all five names were seen. For example,
        // input with only type and temperature gives -1 and ~1 and ~2 = -4, which takes the else
        // branch.
        if (mask0 == -32) {
            return LocationWeatherResponse(
                type = type,
                temperature = temperature,
                actionType = actionType,
                actionData = actionData,
                actionParams = actionParams
            )
        } else {
            // The Kotlin defaults constructor takes the five values, then the mask, where a set
            // bit selects that parameter's default, then a marker passed as null.
            val localVariableConstructor = this.cachedConstructor
                ?: LocationWeatherResponse::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType, 
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
            return localVariableConstructor.newInstance(type,
                    temperature, actionType, actionData, actionParams, mask0,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LocationWeatherResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every name is written even when its value is null. Whether null fields appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("temperature")
        stringAdapter.toJson(writer, value.temperature)
        writer.name("actionType")
        stringAdapter.toJson(writer, value.actionType)
        writer.name("actionData")
        stringAdapter.toJson(writer, value.actionData)
        writer.name("actionParams")
        stringAdapter.toJson(writer, value.actionParams)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LocationWeatherResponse" + ')'
    }
}
