/*
 * Converts OnlineOperatorPolicyConfigActionMaterialBean to and from JSON with Moshi. fromJson
 * matches each key against a fixed name table, reads its value with a shared Int or String
 * adapter, and clears one bit in a mask for each key seen. When all eight keys are present, it
 * calls the primary constructor. Otherwise it looks up the synthetic defaults constructor once,
 * caches it, and passes the mask so that absent properties take their Kotlin defaults. toJson
 * always writes all eight keys in table order.
 */
package app.renratec.bind.framework.config.operatingsystem

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class OnlineOperatorPolicyConfigActionMaterialBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<OnlineOperatorPolicyConfigActionMaterialBean>() {
    /**
     * A key's position in this table is the case number that selectName returns; -1 means the key
     * is not in the table.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "material_type", "material_url", "material_size_height", "material_size_width", "material_size_disk", "item_title", "action_id")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * One String adapter serves all three string fields; its result may be null, which those
     * nullable fields accept.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "material_type")
    /**
     * Volatile so that a constructor looked up on one thread is visible to others; a race only
     * repeats the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<OnlineOperatorPolicyConfigActionMaterialBean>? = null
    override fun fromJson(reader: JsonReader): OnlineOperatorPolicyConfigActionMaterialBean {
        // A set bit i means property i was absent; the mask starts as all ones. Example: when only
        // id and action_id are present, bits 0 and 7 are cleared, giving 0xFFFFFF7E.
        var mask0 = -1
        var id: Int = 0
        var materialType: String? = null
        var materialUrl: String? = null
        var materialSizeHeight: Int = 0
        var materialSizeWidth: Int = 0
        var materialSizeDisk: Int = 0
        var itemTitle: String? = null
        var actionId : Int = 0
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra JSON fields
                    // don't fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // Int fields reject a JSON null with an error naming the key, because the
                    // properties are non-null Int.
                    id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    materialType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (2.inv())
                }
                2 -> {
                    materialUrl = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (4.inv())
                }
                3 -> {
                    materialSizeHeight = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("material_size_height", "material_size_height", reader)
                    mask0 = mask0 and (8.inv())
                }
                4 -> {
                    materialSizeWidth = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("material_size_width", "material_size_width", reader)
                    mask0 = mask0 and (0x10.inv())
                }
                5 -> {
                    materialSizeDisk = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("material_size_disk", "material_size_disk", reader)
                    mask0 = mask0 and (0x20.inv())
                }
                6 -> {
                    itemTitle = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x40.inv())
                }
                7 -> {
                    actionId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action_id", "action_id", reader)
                    mask0 = mask0 and (0x80.inv())
                }
            }
        }
        reader.endObject()
        // 0xFFFFFF00 means the low eight bits are all cleared, so every key appeared and no
        // default is needed.
        if (mask0 == (0xFFFFFF00.toInt())) {
            return OnlineOperatorPolicyConfigActionMaterialBean(id, materialType, materialUrl, materialSizeHeight, materialSizeWidth, materialSizeDisk, itemTitle, actionId)
        }
        // The parameter list is the eight properties, then the mask Int and the marker; it must
        // match the property order and types of the class.
        val localConstructor = this.constructorRef ?: OnlineOperatorPolicyConfigActionMaterialBean::class.java.getDeclaredConstructor(
            Int::class.java,
            String::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Int::class.java,
            String::class.java,
            Int::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { this.constructorRef = it }
        // The trailing null fills the marker parameter, while the mask tells the constructor which
        // arguments to replace with their defaults.
        val localInstance = localConstructor.newInstance(id, materialType, materialUrl, materialSizeHeight, materialSizeWidth, materialSizeDisk, itemTitle, actionId, mask0, null)
        return localInstance
    }

    /**
     * A null value is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value: OnlineOperatorPolicyConfigActionMaterialBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("material_type")
        stringAdapter.toJson(writer, value.material_type)
        writer.name("material_url")
        stringAdapter.toJson(writer, value.material_url)
        writer.name("material_size_height")
        intAdapter.toJson(writer, value.material_size_height)
        writer.name("material_size_width")
        intAdapter.toJson(writer, value.material_size_width)
        writer.name("material_size_disk")
        intAdapter.toJson(writer, value.material_size_disk)
        writer.name("item_title")
        stringAdapter.toJson(writer, value.item_title)
        writer.name("action_id")
        intAdapter.toJson(writer, value.action_id)
        writer.endObject()
    }

    override fun toString(): String {
        val sb = StringBuilder(66)
        sb.append("GeneratedJsonAdapter(").append("OnlineOperatorPolicyConfigActionMaterialBean").append(')')
        return sb.toString()
    }
}
