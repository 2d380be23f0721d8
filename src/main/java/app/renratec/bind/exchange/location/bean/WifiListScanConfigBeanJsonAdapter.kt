package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import qq.s0_2

import ro.h_2
import ro.m_2
import ro.r_2
import ro.u_2

import so.b_2

/**
 * Reads and writes WifiListScanConfigBean as a JSON object; the JSON key "enableCheckPosition"
 * maps to the property enableLocationCalibration.
 */
public final class WifiListScanConfigBeanJsonAdapter(moshi: u_2) : h_2<WifiListScanConfigBean>() {
    private val booleanAdapter: h_2<Boolean>

    private val floatAdapter: h_2<Float>

    private val intAdapter: h_2<Int>

    /**
     * Names are matched by position, so the order here fixes the index values handled in c: 0 is
     * "enable" through 5 is "enableCheckPosition".
     */
    private val options: m_2.a_2

    /**
     * Filled on first use from any thread; a race only repeats the same reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<WifiListScanConfigBean>? = null

    init {
        this.options = m_2.a_2.a(
            "enable",
            "scanInterval",
            "requiredStableDetections",
            "similarityThreshold",
            "matchRatioThreshold",
            "enableCheckPosition"
        )
        this.booleanAdapter = moshi.f<Boolean>(
            Boolean::class.java,
            s0_2.d(),
            "enable"
        )
        this.intAdapter = moshi.f<Int>(
            Int::class.java,
            s0_2.d(),
            "scanInterval"
        )
        this.floatAdapter = moshi.f<Float>(
            Float::class.java,
            s0_2.d(),
            "matchRatioThreshold"
        )
    }

    public override fun toString(): String {
        // 44 is the exact length of "GeneratedJsonAdapter(WifiListScanConfigBean)".
        val builder = StringBuilder(44)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("WifiListScanConfigBean")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun c(reader: m_2): WifiListScanConfigBean {
        var i: Int
        reader.b()
        // Bitmask of properties still missing: bit n stays set until option n is read, so all six
        // bits set means none were seen.
        i = -1
        // Placeholder values only; when a property is absent, its bit tells the synthetic
        // constructor to use the declared default instead.
        var enable: Boolean? = false
        var scanInterval: Int? = 0
        var requiredStableDetections: Int? = 0
        var similarityThreshold: Int? = 0
        var matchRatioThreshold: Float? = 0.0F
        var enableLocationCalibration: Boolean? = false
        while (reader.f()) {
            when (reader.P(this.options)) {
                // Unknown name: skip it together with its value
                -1 -> {
                    reader.V()
                    reader.W()
                }
                0 -> {
                    enable = this.booleanAdapter.c(reader)
                    // An explicit JSON null for a non-null property is rejected rather than
                    // falling back to the default.
                    if (enable == null) {
                        val error = b_2.w("enable", "enable", reader)
                        throw error
                    }

                    // -2 clears bit 0; the later cases clear bits 1 to 5 with -3, -5, -9, -17 and
                    // -33.
                    i = i and -2
                }
                1 -> {
                    scanInterval = this.intAdapter.c(reader)
                    if (scanInterval == null) {
                        val error = b_2.w("scanInterval", "scanInterval", reader)
                        throw error
                    }

                    i = i and -3
                }
                2 -> {
                    requiredStableDetections = this.intAdapter.c(reader)
                    if (requiredStableDetections == null) {
                        val error = b_2.w(
                            "requiredStableDetections",
                            "requiredStableDetections",
                            reader
                        )
                        throw error
                    }

                    i = i and -5
                }
                3 -> {
                    similarityThreshold = this.intAdapter.c(reader)
                    if (similarityThreshold == null) {
                        val error = b_2.w(
                            "similarityThreshold",
                            "similarityThreshold",
                            reader
                        )
                        throw error
                    }

                    i = i and -9
                }
                4 -> {
                    matchRatioThreshold = this.floatAdapter.c(reader)
                    if (matchRatioThreshold == null) {
                        val error = b_2.w(
                            "matchRatioThreshold",
                            "matchRatioThreshold",
                            reader
                        )
                        throw error
                    }

                    i = i and -17
                }
                5 -> {
                    enableLocationCalibration = this.booleanAdapter.c(reader)
                    // The error names the Kotlin property first and the JSON key second.
                    if (enableLocationCalibration == null) {
                        val error = b_2.w(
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

        reader.d()
        // -64 is -1 with the low six bits cleared, reached only when all six properties were read
        // at least once.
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
                // Signature of the synthetic default-argument constructor: the six property types,
                // then the missing-property mask, then the marker parameter, which is passed as
                // null.
                constructor = WifiListScanConfigBean::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    Integer.TYPE,
                    Integer.TYPE,
                    Float::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    b_2.c
                )
                this.constructorRef = constructor
            }

            // Passing i lets each still-set bit select its default; a bit set above bit 5 has no
            // matching parameter.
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

    /**
     * Always writes all six keys, using the same JSON names as options, including
     * "enableCheckPosition".
     */
    public override fun j(writer: r_2, bean: WifiListScanConfigBean?) {
        if (bean != null) {
            writer.b()
            writer.h("enable")
            this.booleanAdapter.j(writer, bean.enable)
            writer.h("scanInterval")
            this.intAdapter.j(writer, bean.scanInterval)
            writer.h("requiredStableDetections")
            this.intAdapter.j(writer, bean.requiredStableDetections)
            writer.h("similarityThreshold")
            this.intAdapter.j(writer, bean.similarityThreshold)
            writer.h("matchRatioThreshold")
            this.floatAdapter.j(writer, bean.matchRatioThreshold)
            writer.h("enableCheckPosition")
            this.booleanAdapter.j(writer, bean.enableLocationCalibration)
            writer.e()
        } else {
            // A null bean cannot be written directly; callers must wrap the adapter to emit JSON
            // null.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
