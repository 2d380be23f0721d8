/*
 * Moshi adapter for VipPriceDescBean that reads and writes the single "list" key. fromJson records
 * in a bit mask whether "list" appeared. If it did, the primary constructor is called directly. If
 * not, the synthetic default-argument constructor is looked up by reflection once, cached, and
 * given the mask so the declared default applies. toJson rejects a null bean.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.framework.video.danmaku.notify.TextItemBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipPriceDescBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VipPriceDescBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("list")

    private val nullableListOfTextItemBeanAdapter:
            JsonAdapter<List<TextItemBean>?> =
        moshi.adapter(Types.newParameterizedType(
            List::class.java,
            TextItemBean::class.java),
            emptySet(), "list")

    /**
     * Volatile, so a constructor cached by one thread is visible to others; concurrent first calls
     * may each look it up, with the same result.
     */
    @Volatile
    private var constructorRef: Constructor<VipPriceDescBean>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("VipPriceDescBean").append(')')
    }

    override fun fromJson(reader: JsonReader): VipPriceDescBean {
        var list: List<TextItemBean>? = null
        // Starts as all ones (-1); bit 0 still set means "list" has not been seen yet.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    list = nullableListOfTextItemBeanAdapter.fromJson(reader)
                    // Clear bit 0: "list" was present in the JSON
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped, together with their whole value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffe.toInt() is -2. For example, {"list":[]} clears bit 0 and gives -2, while {}
        // stays at -1 and takes the reflective path.
        return if (mask0 == 0xfffffffe.toInt()) {
            VipPriceDescBean(
                list = list)
        } else {
            // Missing properties fall back to their defaults via the synthetic constructor
            val localConstructor: Constructor<VipPriceDescBean> = this.constructorRef ?:
                    VipPriceDescBean::class.java.getDeclaredConstructor(
                        List::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                            this.constructorRef = it}
            // The mask tells the synthetic constructor which parameters to default; the trailing
            // null fills the marker slot.
            localConstructor.newInstance(
                list,
                mask0,
                null)
        }
    }

    /**
     * Whether a null list appears as "list":null depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, _value: VipPriceDescBean?) {
        if (_value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("list")
        nullableListOfTextItemBeanAdapter.toJson(writer, _value.list)
        writer.endObject()
    }
}
