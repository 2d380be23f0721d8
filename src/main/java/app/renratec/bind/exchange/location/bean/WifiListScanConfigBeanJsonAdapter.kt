/*
 * Converts WifiListScanConfigBean to and from a JSON object with six keys using Moshi. The
 * constructor builds one name table and three primitive adapters, and both fromJson and toJson
 * reuse them. fromJson reads keys in any order and clears one bit of an int mask for each key it
 * finds. If every key was seen, it calls the primary constructor; otherwise it calls the Kotlin
 * default-argument constructor, so missing keys take the class's declared defaults. For a non-null
 * bean, toJson writes all six keys in a fixed order.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

public final class WifiListScanConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<WifiListScanConfigBean>() {
    private val booleanAdapter: JsonAdapter<Boolean>

    private val floatAdapter: JsonAdapter<Float>

    private val intAdapter: JsonAdapter<Int>

    private val options: JsonReader.Options

    @Volatile
    private var constructorRef: Constructor<WifiListScanConfigBean>? = null

    init {
        // Position in this list is the index selectName returns, so cases 0 to 5 in fromJson and
        // bits 0 to 5 of the mask follow this order. The sixth JSON key, enableCheckPosition,
        // feeds the property enableLocationCalibration.
        this.options = JsonReader.Options.of(
            "enable",
            "scanInterval",
            "requiredStableDetections",
            "similarityThreshold",
            "matchRatioThreshold",
            "enableCheckPosition"
        )
        // One Boolean adapter serves both enable and enableCheckPosition, and the int adapter
        // below serves all three int keys.
        this.booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "enable"
        )
        this.intAdapter = moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "scanInterval"
        )
        this.floatAdapter = moshi.adapter<Float>(
            Float::class.java,
            emptySet(),
            "matchRatioThreshold"
        )
    }

    public override fun toString(): String {
        // A capacity of 44 is exact: 21 characters for the prefix and opening parenthesis, 22 for
        // the class name and 1 for the closing parenthesis.
        val builder = StringBuilder(44)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("WifiListScanConfigBean")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun fromJson(reader: JsonReader): WifiListScanConfigBean {
        var i: Int
        reader.beginObject()
        // Every bit starts set, meaning the property was not seen. Case k clears bit k, so -64
        // after the loop means bits 0 to 5 are all clear.
        i = -1
        var enable: Boolean? = false
        var scanInterval: Int? = 0
        var requiredStableDetections: Int? = 0
        var similarityThreshold: Int? = 0
        var matchRatioThreshold: Float? = 0.0F
        var enableLocationCalibration: Boolean? = false
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enable = this.booleanAdapter.fromJson(reader)
                    // A JSON null for this non-null property throws the error built by
                    // Util.unexpectedNull, which names the property and the JSON key. A repeated
                    // key just overwrites the earlier value, and its bit is already cleared.
                    if (enable == null) {
                        val error = Util.unexpectedNull("enable", "enable", reader)
                        throw error
                    }

                    i = i and -2
                }
                1 -> {
                    scanInterval = this.intAdapter.fromJson(reader)
                    if (scanInterval == null) {
                        val error = Util.unexpectedNull("scanInterval", "scanInterval", reader)
                        throw error
                    }

                    i = i and -3
                }
                2 -> {
                    requiredStableDetections = this.intAdapter.fromJson(reader)
                    if (requiredStableDetections == null) {
                        val error = Util.unexpectedNull(
                            "requiredStableDetections",
                            "requiredStableDetections",
                            reader
                        )
                        throw error
                    }

                    i = i and -5
                }
                3 -> {
                    similarityThreshold = this.intAdapter.fromJson(reader)
                    if (similarityThreshold == null) {
                        val error = Util.unexpectedNull(
                            "similarityThreshold",
                            "similarityThreshold",
                            reader
                        )
                        throw error
                    }

                    i = i and -9
                }
                4 -> {
                    matchRatioThreshold = this.floatAdapter.fromJson(reader)
                    if (matchRatioThreshold == null) {
                        val error = Util.unexpectedNull(
                            "matchRatioThreshold",
                            "matchRatioThreshold",
                            reader
                        )
                        throw error
                    }

                    i = i and -17
                }
                5 -> {
                    enableLocationCalibration = this.booleanAdapter.fromJson(reader)
                    if (enableLocationCalibration == null) {
                        // Here the property name and the JSON key differ, and the error reports
                        // both of them.
                        val error = Util.unexpectedNull(
                            "enableLocationCalibration",
                            "enableCheckPosition",
                            reader
                        )
                        throw error
                    }

                    i = i and -33
                }
            }
        }

        reader.endObject()
        // Example: if the object holds only enable and scanInterval, i ends as -1 & -2 & -3 = -4,
        // not -64. The else branch then runs with bits 2 to 5 still set, and the other four
        // properties take their defaults.
        if (i == -64) {
            // Every property was present: call the primary constructor directly
            return WifiListScanConfigBean(
                enable!!,
                scanInterval!!,
                requiredStableDetections!!,
                similarityThreshold!!,
                matchRatioThreshold!!,
                enableLocationCalibration!!
            )
        } else {
            // Missing properties get their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter list is the six property types, then an Int mask, then the marker
                // type. It must match the class's constructor exactly, or getDeclaredConstructor
                // throws NoSuchMethodException.
                constructor = WifiListScanConfigBean::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }

            // The mask goes in after the six values, and the trailing null fills the marker slot.
            // The constructor uses the declared default for each property whose mask bit is still
            // set.
            return constructor!!.newInstance(
                enable,
                scanInterval,
                requiredStableDetections,
                similarityThreshold,
                matchRatioThreshold,
                enableLocationCalibration,
                i,
                null
            )
        }
    }

    public override fun toJson(writer: JsonWriter, bean: WifiListScanConfigBean?) {
        // A null bean is rejected rather than written as JSON null; callers that need null support
        // wrap this adapter with nullSafe().
        if (bean != null) {
            writer.beginObject()
            writer.name("enable")
            this.booleanAdapter.toJson(writer, bean.enable)
            writer.name("scanInterval")
            this.intAdapter.toJson(writer, bean.scanInterval)
            writer.name("requiredStableDetections")
            this.intAdapter.toJson(writer, bean.requiredStableDetections)
            writer.name("similarityThreshold")
            this.intAdapter.toJson(writer, bean.similarityThreshold)
            writer.name("matchRatioThreshold")
            this.floatAdapter.toJson(writer, bean.matchRatioThreshold)
            // Writing under enableCheckPosition matches the key table, so fromJson can read this
            // output back.
            writer.name("enableCheckPosition")
            this.booleanAdapter.toJson(writer, bean.enableLocationCalibration)
            writer.endObject()
        } else {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
