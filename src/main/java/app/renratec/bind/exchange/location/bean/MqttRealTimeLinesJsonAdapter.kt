/*
 * Reads and writes MqttRealTimeLines as a JSON object with a single nullable lines string.
 * fromJson skips other names and clears bit 0 of a mask when lines is read. With lines present it
 * calls the constructor directly; otherwise it goes through a cached reflective defaults
 * constructor.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ClassName:MqttRealTimeLinesJsonAdapter
 * Description: MQTT 实时线路数据json解析
 */
class MqttRealTimeLinesJsonAdapter(moshi: Moshi) : JsonAdapter<MqttRealTimeLines?>() {

    private val options: JsonReader.Options = JsonReader.Options.of("lines")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lines")


    override fun toString(): String {
        return "GeneratedJsonAdapter(MqttRealTimeLines)"
    }

    @Volatile
    private var constructorCache: Constructor<MqttRealTimeLines>? = null

    override fun fromJson(reader: JsonReader): MqttRealTimeLines {
        reader.beginObject()
        var lines: String? = null

        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null is accepted here and still counts as present, because
                    // the field is nullable.
                    lines = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // A missing lines key leaves mask at -1, so the reflective path runs and lines takes its
        // default of null.
        return if (mask == 0xfffffffe.toInt()) {
            MqttRealTimeLines(
                lines = lines,
            )
        } else {
            val localConstructor: Constructor<MqttRealTimeLines> = constructorCache
                ?: MqttRealTimeLines::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                    ?.also { constructorCache = it }!!
            localConstructor.newInstance(
                lines,
                mask/* varargs */,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: MqttRealTimeLines?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lines")
        // The name is always written; how a null value is emitted is left to the string adapter
        // and writer.
        stringAdapter.toJson(writer, value_.lines)
        writer.endObject()
    }
}
