/*
 * Reads and writes HeartbeatConfig as a JSON object with the single key enable, using one Boolean
 * adapter shared by both directions. fromJson records whether enable appeared in bit 0 of a mask.
 * When it did, fromJson calls the one-argument constructor; otherwise it calls the
 * default-argument constructor so that enable falls back to false. toJson writes that one key and
 * rejects a null value.
 */
package app.renratec.bind.exchange.mqtt.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public final class HeartbeatConfigJsonAdapter(moshi: Moshi) : JsonAdapter<HeartbeatConfig>() {
    private val booleanAdapter: JsonAdapter<Boolean>

    private val options: JsonReader.Options

    @Volatile
    private var constructorRef: Constructor<HeartbeatConfig>? = null

    init {
        this.options = JsonReader.Options.of("enable")
        this.booleanAdapter = moshi.adapter<Boolean>(
            Boolean::class.java,
            emptySet(),
            "enable"
        )
    }

    public override fun toString(): String {
        // A capacity of 37 is exact: 21 characters of prefix and parenthesis, 15 of class name and
        // 1 closing parenthesis.
        val builder = StringBuilder(37)
        builder.append("GeneratedJsonAdapter").append('(')
        builder.append("HeartbeatConfig")
        builder.append(')')
        val result = builder.toString()
        return result
    }

    public override fun fromJson(reader: JsonReader): HeartbeatConfig {
        var i: Int
        reader.beginObject()
        // Bit 0 stands for enable, and reading the key changes i from -1 to -2, the value tested
        // after the loop.
        i = -1
        var enable: Boolean? = false
        while (reader.hasNext()) {
            val index = reader.selectName(this.options)
            if (index != -1) {
                if (index == 0) {
                    enable = this.booleanAdapter.fromJson(reader)
                    // A present key with a JSON null value still fails, through the error built by
                    // Util.unexpectedNull.
                    if (enable == null) {
                        val error = Util.unexpectedNull("enable", "enable", reader)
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
        // For an empty object, or one holding only unknown keys, i stays -1, so the else branch
        // builds the instance with enable false.
        if (i == -2) {
            // Every property was present: call the primary constructor directly
            return HeartbeatConfig(enable!!)
        } else {
            // Missing properties get their defaults through the synthetic constructor
            var constructor = this.constructorRef
            if (constructor == null) {
                // Resolved once and then cached in constructorRef. The parameters are the Boolean,
                // the Int mask and the marker type, and the trailing null below fills the marker
                // slot.
                constructor = HeartbeatConfig::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructor
            }

            return constructor!!.newInstance(enable, i, null)
        }
    }

    public override fun toJson(writer: JsonWriter, config: HeartbeatConfig?) {
        if (config != null) {
            writer.beginObject()
            writer.name("enable")
            this.booleanAdapter.toJson(writer, config.enable)
            writer.endObject()
        } else {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
    }
}
