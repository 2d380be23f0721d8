/*
 * Converts PositionMap to and from a JSON object holding two strings, vip and noVip, both read and
 * written through one String adapter. While reading, a bit mask records which keys appeared. If
 * both are present, the plain constructor is called. Otherwise a reflective default-arguments
 * constructor is looked up once, cached, and given the mask, so absent fields take their defaults.
 * Writing emits both keys in a fixed order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionMapJsonAdapter(moshi: Moshi) : JsonAdapter<PositionMap>() {
    @Volatile
    @JvmField
    var cachedConstructor: Constructor<PositionMap>? = null

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("vip", "noVip")

    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "vip")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("PositionMap").append(')')
    }

    override fun fromJson(reader: JsonReader): PositionMap {
        reader.beginObject()
        var vip: String? = null
        var noVip: String? = null
        // All bits start set, and reading vip clears bit 0 while reading noVip clears bit 1. A bit
        // still set therefore marks a missing field; for example, reading only vip leaves -2.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // A JSON null here throws instead of being stored, and a repeated key
                    // overwrites the earlier value.
                    vip = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vip", "vip", reader)
                    mask = mask and -2
                }
                1 -> {
                    noVip = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noVip", "noVip", reader)
                    mask = mask and -3
                }
                -1 -> {
                    // Names not listed in options make selectName return -1, and they are skipped
                    // along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -4) {
            return PositionMap(vip as String, noVip as String)
        }
        // Fields missing from the JSON are filled in by the default-arguments constructor
        val constructor: Constructor<PositionMap> = this.cachedConstructor
            ?: PositionMap::class.java.getDeclaredConstructor(
                String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
        return constructor.newInstance(vip, noVip, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PositionMap?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vip")
        this.stringAdapter.toJson(writer, value_.vip)
        writer.name("noVip")
        this.stringAdapter.toJson(writer, value_.noVip)
        writer.endObject()
    }
}
