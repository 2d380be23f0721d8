/*
 * Converts between JSON objects and VipInfoItemBean, mapping the keys funcImage, funcName,
 * funcDesc, funcKey, funcDescImage, isNew, experienced and id onto icon, name, desc, source,
 * action, isNew, experienced and id. fromJson accepts keys in any order and records in a bit mask
 * which defaulted properties appeared. It then calls either the primary constructor or, when some
 * were absent, the Kotlin synthetic defaults constructor, which is found by reflection and cached.
 * toJson writes all eight keys back in a fixed order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * VipInfoItemBean的JSON适配器
 */
class VipInfoItemBeanJsonAdapter(moshi: Moshi) : JsonAdapter<VipInfoItemBean>() {
    /**
     * The position of each name is the index selectName returns, so this order must match the when
     * branches in fromJson: 0 is funcImage and 7 is id.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("funcImage", "funcName", "funcDesc", "funcKey", "funcDescImage", "isNew", "experienced", "id")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "icon")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "isNew")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef: Constructor<VipInfoItemBean>? = null

    override fun fromJson(reader: JsonReader): VipInfoItemBean {
        var icon: String? = null
        var name: String? = null
        var desc: String? = null
        var source: String? = null
        var action: String? = null
        var isNew: Boolean = false
        var experienced: Boolean = false
        var id: Long = 0L
        reader.beginObject()
        // Every bit starts set. Bits 2 to 7 stand for desc, source, action, isNew, experienced and
        // id, and each is cleared when its key is read. icon and name have no bit because they
        // have no default and must be present.
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // skipName alone would leave the value unread, so both calls are needed to
                    // reach the next key.
                    reader.skipValue()
                }
                0 -> {
                    icon = stringAdapter.fromJson(reader)
                    if (icon == null) {
                        // A key that is present with JSON null fails here; a key that is missing
                        // fails later through missingProperty.
                        throw Util.unexpectedNull("icon", "funcImage", reader)
                    }
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "funcName", reader)
                    }
                }
                2 -> {
                    desc = stringAdapter.fromJson(reader)
                    if (desc == null) {
                        throw Util.unexpectedNull("desc", "funcDesc", reader)
                    }
                    // The bit is cleared only after the null check, so a cleared bit always means
                    // a non-null string was read.
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    source = stringAdapter.fromJson(reader)
                    if (source == null) {
                        throw Util.unexpectedNull("source", "funcKey", reader)
                    }
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    action = stringAdapter.fromJson(reader)
                    if (action == null) {
                        throw Util.unexpectedNull("action", "funcDescImage", reader)
                    }
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // A JSON null for a primitive throws here rather than falling back to the
                    // default.
                    isNew = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isNew", "isNew", reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    experienced = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("experienced", "experienced", reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
            }
        }
        reader.endObject()
        // This is equal only when all six defaulted keys were read, because clearing bits 2 to 7
        // from -1 leaves the inverse of 0xFC. The casts below hold because of the clearing rule
        // above.
        if (mask0 == 0x000000FC.inv()) {
            // All parameters are present
            return VipInfoItemBean(
                icon = icon ?: throw Util.missingProperty("icon", "funcImage", reader),
                name = name ?: throw Util.missingProperty("name", "funcName", reader),
                desc = desc as String,
                source = source as String,
                action = action as String,
                isNew = isNew,
                experienced = experienced,
                id = id
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            val constructor = this.constructorRef ?: VipInfoItemBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return constructor.newInstance(
                icon ?: throw Util.missingProperty("icon", "funcImage", reader),
                name ?: throw Util.missingProperty("name", "funcName", reader),
                desc,
                source,
                action,
                isNew,
                experienced,
                id,
                mask0,
                null
            ) as VipInfoItemBean
        }
    }

    override fun toJson(writer: JsonWriter, value: VipInfoItemBean?) {
        value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("funcImage")
        stringAdapter.toJson(writer, value.icon)
        writer.name("funcName")
        stringAdapter.toJson(writer, value.name)
        writer.name("funcDesc")
        stringAdapter.toJson(writer, value.desc)
        writer.name("funcKey")
        stringAdapter.toJson(writer, value.source)
        writer.name("funcDescImage")
        stringAdapter.toJson(writer, value.action)
        writer.name("isNew")
        booleanAdapter.toJson(writer, value.isNew)
        writer.name("experienced")
        booleanAdapter.toJson(writer, value.experienced)
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(37) {
            append("GeneratedJsonAdapter(").append("VipInfoItemBean").append(')')
        }
    }
}
