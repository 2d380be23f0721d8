/*
 * Converts between JSON and MqttResponsePBO with Moshi and keeps the data class's default values
 * for keys the JSON omits. Reading records in a bit mask which of the six properties were seen. If
 * all were seen, the public constructor is called. Otherwise the Kotlin default-argument
 * constructor is found once by reflection, cached, and given the mask so it fills the gaps. code,
 * expireTs and sendTs must not be JSON null, while msg, route and data may be; writing always
 * emits all six keys in a fixed order.
 */
package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MqttResponsePBOJsonAdapter(moshi: Moshi) : JsonAdapter<MqttResponsePBO>() {

    @Volatile
    private var constructorRef: Constructor<MqttResponsePBO>? = null

    /**
     * Primitive adapters match the non-null Int and Long properties; a null result is turned into
     * an error where each value is read.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "code")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "expireTs")
    /**
     * Any::class gives Moshi's generic adapter, so data holds whatever maps, lists, strings,
     * numbers (as Double) or booleans the JSON contains.
     */
    private val objectAdapter: JsonAdapter<Any?> = moshi.adapter(Any::class.java, emptySet(), "data")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")
    private val options = JsonReader.Options.of("code", "msg", "route", "expireTs", "sendTs", "data")
    override fun fromJson(reader: JsonReader): MqttResponsePBO {
        // These placeholders are only passed on. For a missing key its bit stays set and the
        // constructor uses the class default instead, for example -1 for code rather than 0.
        var code = 0
        var msg: String? = null
        var route: String? = null
        var expireTs = 0L
        var sendTs = 0L
        var data: Any? = null
        // One bit per property; a cleared bit marks a property that was read
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {  reader.skipName()
                    reader.skipValue()}
                0 -> {
                    // A JSON null would leave no Int, so unexpectedNull builds an exception naming
                    // code and the reader's path.
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    msg = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    route = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    expireTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "expireTs",
                        "expireTs",
                        reader
                    )
                    mask = mask and 8.inv()
                }

                4 -> {
                    sendTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "sendTs",
                        "sendTs",
                        reader
                    )
                    mask = mask and 0x10.inv()
                }

                5 -> {
                    data = objectAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -64 is -1 with bits 0 through 5 cleared, meaning all six keys were read and no defaults
        // are needed.
        if (mask == -64) {
            return MqttResponsePBO(code, msg, route, expireTs, sendTs, data)
        }
        // Missing properties take their defaults through the synthetic default-argument constructor
        val constructor = constructorRef ?: MqttResponsePBO::class.java.getDeclaredConstructor(
            Int::class.javaPrimitiveType,
            String::class.java,
            String::class.java,
            Long::class.javaPrimitiveType,
            Long::class.javaPrimitiveType,
            Any::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }
        // Set bits tell the synthetic constructor which arguments to replace with defaults.
        // Reading only code and msg gives mask -1 & ~1 & ~2 = -4, so route and data become null
        // and expireTs and sendTs become -1. The trailing null fills the marker parameter.
        return constructor.newInstance(code, msg, route, expireTs, sendTs, data, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: MqttResponsePBO?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.run {
            beginObject()
            name("code")
            intAdapter.toJson(writer, value_.code)
            name("msg")
            stringAdapter.toJson(writer, value_.msg)
            name("route")
            stringAdapter.toJson(writer, value_.route)
            name("expireTs")
            longAdapter.toJson(writer, value_.expireTs)
            name("sendTs")
            longAdapter.toJson(writer, value_.sendTs)
            name("data")
            objectAdapter.toJson(writer, value_.data)
            endObject()
        }
    }

    override fun toString(): String {
        // 37 is 21 prefix characters plus 15 for the class name plus 1 for the parenthesis.
        return buildString(37) { append("GeneratedJsonAdapter(").append("MqttResponsePBO").append(')') }
    }

}
