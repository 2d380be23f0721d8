/*
 * Converts PositionName to and from a JSON object whose vip and noVip values are nested objects,
 * each handled by the PositionNameItem adapter from the Moshi instance. Missing keys are tracked
 * in a bit mask. When either key is absent, a cached reflective default-arguments constructor
 * fills in a new empty PositionNameItem for it. Writing emits both keys in order.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PositionNameJsonAdapter(moshi: Moshi) : JsonAdapter<PositionName>() {
    @Volatile
    @JvmField
    var cachedConstructor: Constructor<PositionName>? = null

    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("vip", "noVip")

    @JvmField
    val itemAdapter: JsonAdapter<PositionNameItem> = moshi.adapter(PositionNameItem::class.java, emptySet(), "vip")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("PositionName").append(')')
    }

    override fun fromJson(reader: JsonReader): PositionName {
        reader.beginObject()
        var vip: PositionNameItem? = null
        var noVip: PositionNameItem? = null
        // Bit 0 stands for vip and bit 1 for noVip, so -4 means both were read. An object with
        // only vip leaves -2, and noVip is then defaulted.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    // Errors inside the nested object, such as a null string, come from the item
                    // adapter. A null item here throws with this field's name.
                    vip = this.itemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vip", "vip", reader)
                    mask = mask and -2
                }
                1 -> {
                    noVip = this.itemAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noVip", "noVip", reader)
                    mask = mask and -3
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (mask == -4) {
            return PositionName(vip as PositionNameItem, noVip as PositionNameItem)
        }
        // Fields missing from the JSON are filled in by the default-arguments constructor
        val constructor: Constructor<PositionName> = this.cachedConstructor
            ?: PositionName::class.java.getDeclaredConstructor(
                PositionNameItem::class.java, PositionNameItem::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.cachedConstructor = it }
        // The trailing null fills the default-constructor marker parameter.
        return constructor.newInstance(vip, noVip, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: PositionName?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("vip")
        this.itemAdapter.toJson(writer, value_.vip)
        writer.name("noVip")
        this.itemAdapter.toJson(writer, value_.noVip)
        writer.endObject()
    }
}
