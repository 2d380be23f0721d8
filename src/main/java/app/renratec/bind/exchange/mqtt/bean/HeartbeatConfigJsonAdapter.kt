package app.renratec.bind.exchange.mqtt.bean

import java.lang.reflect.Constructor

import qq.s0_2

import ro.h_2
import ro.m_2
import ro.r_2
import ro.u_2

import so.b_2

/**
 * Reads and writes HeartbeatConfig as a JSON object with one boolean key, "enable".
 */
public final class HeartbeatConfigJsonAdapter(moshi: u_2) : h_2<HeartbeatConfig>() {
    private val booleanAdapter: h_2<Boolean>

    private val options: m_2.a_2

    @Volatile
    private var constructorRef: Constructor<HeartbeatConfig>? = null

    init {
        this.options = m_2.a_2.a("enable")
        this.booleanAdapter = moshi.f<Boolean>(
            Boolean::class.java,
            s0_2.d(),
            "enable"
        )
    }

    public override fun toString(): String {
        // 37 is the exact length of "GeneratedJsonAdapter(HeartbeatConfig)".
        val builder = StringBuilder(37)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("HeartbeatConfig")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun c(reader: m_2): HeartbeatConfig {
        var i: Int
        reader.b()
        // Missing-property mask: bit 0 is cleared once "enable" is read.
        i = -1
        var enable: Boolean? = false
        while (reader.f()) {
            val index = reader.P(this.options)
            if (index != -1) {
                if (index == 0) {
                    enable = this.booleanAdapter.c(reader)
                    // JSON null for "enable" throws instead of defaulting to false.
                    if (enable == null) {
                        val error = b_2.w("enable", "enable", reader)
                        throw error
                    }

                    i = i and -2
                }
            } else {
                // Unknown name: skip it together with its value
                reader.V()
                reader.W()
            }
        }

        reader.d()
        // -2 means bit 0 was cleared, so "enable" was present.
        if (i == -2) {
            // Every property was present: call the primary constructor directly
            return HeartbeatConfig(enable!!)
        } else {
            // Missing properties get their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // Synthetic constructor signature: the boolean, the mask, and the marker
                // parameter, which is passed as null.
                constructor = HeartbeatConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    b_2.c
                )
                this.constructorRef = constructor
            }

            // With bit 0 still set, the declared default false is used instead of the placeholder.
            return constructor!!.newInstance(enable, i, null)
        }
    }

    public override fun j(writer: r_2, config: HeartbeatConfig?) {
        if (config != null) {
            writer.b()
            writer.h("enable")
            this.booleanAdapter.j(writer, config.enable)
            writer.e()
        } else {
            // Null input is refused; a null-safe wrapper is needed to write JSON null.
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
