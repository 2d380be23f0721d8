/*
 * Reads and writes SensorMonitorCommandBean as a JSON object with the single key "type". fromJson
 * uses one mask bit to track whether that key appeared and falls back to the reflective defaults
 * constructor when it did not.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SensorMonitorCommandBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SensorMonitorCommandBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("type")


    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")


    @Volatile
    private var constructorRef: Constructor<SensorMonitorCommandBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(SensorMonitorCommandBean)"
    }

    override fun fromJson(reader: JsonReader): SensorMonitorCommandBean {
        reader.beginObject()
        var mask = -1
        var type: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    type = this.stringAdapter.fromJson(reader)
                    // A null "type" throws instead of taking the default.
                    if (type == null) {
                        throw Util.unexpectedNull("type",
                                "type", reader)
                    }

                    mask = mask and 1.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // -2 means bit 0 was cleared, so "type" was present. An empty object, or one with only
        // unknown keys, keeps -1 and goes through the defaults constructor, which takes the
        // declared type default.
        return if (mask == -2) {
            SensorMonitorCommandBean(type!!)
        } else {
            val localConstructor = this.constructorRef
            // The signature is String, int mask, DefaultConstructorMarker; it is looked up once
            // and then reused from constructorRef.
            val constructor = localConstructor ?: SensorMonitorCommandBean::class.java
                    .getDeclaredConstructor(String::class.java, Integer::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            constructor
                    .newInstance(type, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: SensorMonitorCommandBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        // Writes type unconditionally, even when it equals the default.
        this.stringAdapter.toJson(writer, value.type)
        writer.endObject()
    }

}
