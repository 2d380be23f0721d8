package app.renratec.bind.exchange.mqtt.bean

import java.lang.reflect.Constructor

import qq.s0_2

import ro.h_2
import ro.m_2
import ro.r_2
import ro.u_2

import so.b_2

/**
 * Reads and writes MqttCheckBannerConfigBean with keys "count" (int) and "interval" (float).
 */
public final class MqttCheckBannerConfigBeanJsonAdapter(moshi: u_2) : h_2<MqttCheckBannerConfigBean>() {
    private val floatAdapter: h_2<Float>

    private val intAdapter: h_2<Int>

    private val options: m_2.a_2

    @Volatile
    private var constructorRef: Constructor<MqttCheckBannerConfigBean>? = null

    init {
        // Order fixes the indexes in c: "count" is 0 and "interval" is 1.
        this.options = m_2.a_2.a("count", "interval")
        this.intAdapter = moshi.f<Int>(
            Int::class.java,
            s0_2.d(),
            "count"
        )
        this.floatAdapter = moshi.f<Float>(
            Float::class.java,
            s0_2.d(),
            "interval"
        )
    }

    public override fun toString(): String {
        // 47 is the exact length of "GeneratedJsonAdapter(MqttCheckBannerConfigBean)".
        val builder = StringBuilder(47)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("MqttCheckBannerConfigBean")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun c(reader: m_2): MqttCheckBannerConfigBean {
        var i: Int
        reader.b()
        // Mask of unread properties: bit 0 is count and bit 1 is interval.
        i = -1
        // Placeholders; an absent key gets 5 or 5.0 from the constructor defaults, not 0.
        var count: Int? = 0
        var interval: Float? = 0.0F
        while (reader.f()) {
            val index = reader.P(this.options)
            if (index != -1) {
                // Index 0 ("count") is handled in the else branch; any other index is "interval"
                // only when it equals 1.
                if (index != 0) {
                    if (index == 1) {
                        interval = this.floatAdapter.c(reader)
                        if (interval == null) {
                            val error = b_2.w("interval", "interval", reader)
                            throw error
                        }

                        // -3 clears bit 1, marking interval as read.
                        i = i and -3
                    }
                } else {
                    count = this.intAdapter.c(reader)
                    if (count == null) {
                        val error = b_2.w("count", "count", reader)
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
        // -4 is -1 with bits 0 and 1 cleared, so both keys were present.
        if (i == -4) {
            // Every property was present: call the primary constructor directly
            return MqttCheckBannerConfigBean(count!!, interval!!)
        } else {
            // Missing properties get their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // Synthetic constructor signature: int, float, the mask, and the marker parameter,
                // which is passed as null.
                constructor = MqttCheckBannerConfigBean::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    Float::class.javaPrimitiveType,
                    Integer.TYPE,
                    b_2.c
                )
                this.constructorRef = constructor
            }

            // For example, JSON {"count":3} leaves i at -3, so the result is count 3 with interval
            // defaulting to 5.0.
            return constructor!!.newInstance(count, interval, i, null)
        }
    }

    /**
     * Always writes both keys, even when they hold default values.
     */
    public override fun j(writer: r_2, bean: MqttCheckBannerConfigBean?) {
        if (bean != null) {
            writer.b()
            writer.h("count")
            this.intAdapter.j(writer, bean.count)
            writer.h("interval")
            this.floatAdapter.j(writer, bean.interval)
            writer.e()
        } else {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
