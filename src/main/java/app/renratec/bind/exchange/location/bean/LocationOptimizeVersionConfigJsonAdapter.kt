/*
 * Converts between JSON and LocationOptimizeVersionConfig for Moshi. fromJson reads the three
 * boolean keys through one shared boolean adapter and clears a bit in mask0 for each key it sees.
 * If all three appeared it calls the primary constructor; otherwise it calls the cached defaults
 * constructor with the mask, so absent flags take their declared defaults. toJson writes all three
 * keys in order.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationOptimizeVersionConfigJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationOptimizeVersionConfig>() {
    /**
     * Names are indexed 0 to 2, and each index is both the when branch and the mask bit it clears.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("enableWifiCellScan", "useNewLocationMode",
            "useNewRealMoveLocationMode")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "enableWifiCellScan")

    @Volatile
    private var constructorRef: Constructor<LocationOptimizeVersionConfig>? = null

    /**
     * The capacity 51 is the exact result length: 21 for the prefix, 29 for the class name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
            append("GeneratedJsonAdapter(").append("LocationOptimizeVersionConfig").append(')')
        }

    override fun fromJson(reader: JsonReader): LocationOptimizeVersionConfig {
        // A missing key leaves its bit set, so the defaults constructor applies the declared
        // default rather than these false values; an empty object {} yields false, true, true.
        var enableWifiCellScan: Boolean? = false
        var useNewLocationMode: Boolean? = false
        var useNewRealMoveLocationMode: Boolean? = false
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    enableWifiCellScan = this.booleanAdapter.fromJson(reader)
                    // An explicit JSON null is rejected for each flag, because all three
                    // properties are non-null Booleans.
                    if (enableWifiCellScan == null) {
                        throw Util.unexpectedNull("enableWifiCellScan",
                            "enableWifiCellScan", reader)
                    }

                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    useNewLocationMode = this.booleanAdapter.fromJson(reader)
                    if (useNewLocationMode == null) {
                        throw Util.unexpectedNull("useNewLocationMode", "useNewLocationMode", reader)
                    }

                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    useNewRealMoveLocationMode = this.booleanAdapter.fromJson(reader)
                    if (useNewRealMoveLocationMode == null) {
                        throw Util.unexpectedNull("useNewRealMoveLocationMode", "useNewRealMoveLocationMode", reader)
                    }

                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }

        reader.endObject()

        // 0xfffffff8 means bits 0 to 2 are all clear, that is, every key appeared. For
        // {"enableWifiCellScan":true} only bit 0 is cleared, so mask0 is 0xfffffffe and the
        // reflective branch fills the other two flags with true.
        if (mask0 == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LocationOptimizeVersionConfig(
                enableWifiCellScan = enableWifiCellScan!!,
                useNewLocationMode = useNewLocationMode!!,
                useNewRealMoveLocationMode = useNewRealMoveLocationMode!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<LocationOptimizeVersionConfig> =
                this.constructorRef ?: LocationOptimizeVersionConfig::class.java.getDeclaredConstructor(Boolean::class.java, Boolean::class.java, Boolean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Cached after the first lookup. Boolean::class.java is the primitive boolean
                    // class, matching the constructor's non-null Boolean parameters, and it is
                    // followed by the int mask and the marker.
                    this.constructorRef = it
                    it
                }
            return localConstructor.newInstance(
                enableWifiCellScan,
                useNewLocationMode,
                useNewRealMoveLocationMode,
                mask0,
                null
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: LocationOptimizeVersionConfig?
    ) {
        // Writing a null config throws; a nullSafe() wrapper is needed to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("enableWifiCellScan")
        this.booleanAdapter.toJson(writer, value_.enableWifiCellScan)
        writer.name("useNewLocationMode")
        this.booleanAdapter.toJson(writer, value_.useNewLocationMode)
        writer.name("useNewRealMoveLocationMode")
        this.booleanAdapter.toJson(writer, value_.useNewRealMoveLocationMode)
        writer.endObject()
    }
}
