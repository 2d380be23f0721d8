/*
 * Reads and writes MqttCheckBannerConfigBean as a JSON object with the keys count and interval
 * through Moshi, reusing one int adapter and one float adapter built in the constructor. fromJson
 * clears bit 0 of a mask when it reads count and bit 1 when it reads interval. Only if both bits
 * are clear does it call the primary constructor. Otherwise it calls the default-argument
 * constructor, which fills each missing key with 5 or 5F. toJson writes both keys in a fixed order
 * and rejects a null value.
 */
package app.renratec.bind.exchange.mqtt.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public final class MqttCheckBannerConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MqttCheckBannerConfigBean>() {
    private val floatAdapter: JsonAdapter<Float>

    private val intAdapter: JsonAdapter<Int>

    private val options: JsonReader.Options

    @Volatile
    private var constructorRef: Constructor<MqttCheckBannerConfigBean>? = null

    init {
        // Order fixes the indexes in fromJson: "count" is 0 and "interval" is 1.
        this.options = JsonReader.Options.of("count", "interval")
        this.intAdapter = moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "count"
        )
        this.floatAdapter = moshi.adapter<Float>(
            Float::class.java,
            emptySet(),
            "interval"
        )
    }

    public override fun toString(): String {
        // A capacity of 47 is exact: 21 characters of prefix and parenthesis, 25 of class name and
        // 1 closing parenthesis.
        val builder = StringBuilder(47)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("MqttCheckBannerConfigBean")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun fromJson(reader: JsonReader): MqttCheckBannerConfigBean {
        var i: Int
        reader.beginObject()
        // A value of -1 marks both properties as missing; -4 after the loop means bits 0 and 1
        // were both cleared.
        i = -1
        var count: Int? = 0
        var interval: Float? = 0.0F
        while (reader.hasNext()) {
            val index = reader.selectName(this.options)
            if (index != -1) {
                // The table holds two names, so selectName yields only -1, 0 or 1 here, and the
                // nested branches cover each case.
                if (index != 0) {
                    if (index == 1) {
                        interval = this.floatAdapter.fromJson(reader)
                        // A JSON null for either key fails through the error from
                        // Util.unexpectedNull, instead of falling back to the default.
                        if (interval == null) {
                            val error = Util.unexpectedNull("interval", "interval", reader)
                            throw error
                        }

                        i = i and -3
                    }
                } else {
                    count = this.intAdapter.fromJson(reader)
                    if (count == null) {
                        val error = Util.unexpectedNull("count", "count", reader)
                        throw error
                    }

                    i = i and -2
                }
            } else {
                // Unknown name: skip it together with its value
                reader.skipName()
                reader.skipValue()
            }
        }

        reader.endObject()
        // Example: {"count": 3} leaves i = -1 & -2 = -2, with bit 1 still set. The else branch
        // then builds count 3 with interval 5F, and {} gives count 5 and interval 5F.
        if (i == -4) {
            // Every property was present: call the primary constructor directly
            return MqttCheckBannerConfigBean(count!!, interval!!)
        } else {
            // Missing properties get their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // The parameter types must be, in order, int, float, the Int mask and the marker
                // type; any mismatch makes getDeclaredConstructor throw NoSuchMethodException.
                constructor = MqttCheckBannerConfigBean::class.java.getDeclaredConstructor(
                    Integer.TYPE,
                    Float::class.javaPrimitiveType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }

            // The trailing null fills the marker slot, and the mask tells the constructor which of
            // the two values to replace with defaults.
            return constructor!!.newInstance(count, interval, i, null)
        }
    }

    public override fun toJson(writer: JsonWriter, bean: MqttCheckBannerConfigBean?) {
        // A null bean throws rather than writing JSON null; wrapping with nullSafe() is the way to
        // allow null.
        if (bean != null) {
            writer.beginObject()
            writer.name("count")
            this.intAdapter.toJson(writer, bean.count)
            writer.name("interval")
            this.floatAdapter.toJson(writer, bean.interval)
            writer.endObject()
        } else {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
