/*
 * Converts between JSON and VipFunctionBean, whose four string parameters have defaults. While
 * reading, a bitmask records which keys were seen. When all four were read, the constructor is
 * called directly. Otherwise the Kotlin synthetic defaults constructor is invoked by reflection
 * with the mask, so each absent parameter takes its default. That constructor is looked up once
 * and cached in constructorRef.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import com.squareup.moshi.`internal`.Util.unexpectedNull
import java.lang.reflect.Constructor

class VipFunctionBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<VipFunctionBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "cover",
        "icon",
        "title",
        "detail",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "coverImgUrl")

    /**
     * Filled lazily on the first object that lacks a key. It is volatile so other threads see the
     * stored constructor, and a duplicate lookup under a race only stores an equivalent value.
     */
    @Volatile
    private var constructorRef: Constructor<VipFunctionBean>? = null

    override fun fromJson(reader: JsonReader): VipFunctionBean {
        // Starts with every bit set, and bit i is cleared when parameter i is read. For example,
        // reading only cover and title clears bits 0 and 2, which gives 0xfffffffa.
        var mask = -1
        var coverImgUrl: String? = null
        var icon: String? = null
        var title: String? = null
        var clickDetailImgUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    coverImgUrl = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("coverImgUrl", "cover", reader)
                    mask = mask and 1.inv()
                }

                1 -> {
                    icon = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("icon", "icon", reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    title = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("title", "title", reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    // The error names both the property clickDetailImgUrl and the JSON key detail,
                    // because the two differ.
                    clickDetailImgUrl = stringAdapter.fromJson(reader)
                        ?: throw unexpectedNull("clickDetailImgUrl", "detail", reader)
                    mask = mask and 8.inv()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffff0 is the mask with its low four bits cleared, which means all four keys were
        // read, so the casts below never meet null.
        return if (mask == 0xfffffff0.toInt()) {
            // All parameters with defaults are set, invoke the constuctor directly
            VipFunctionBean(coverImgUrl as String, icon as String, title as String, clickDetailImgUrl as String)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<VipFunctionBean> = this.constructorRef ?: VipFunctionBean::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorRef = it }
            // Set bits in the mask tell the constructor which parameters take their defaults, so
            // the null locals in those positions are not used. The final null fills the marker
            // slot.
            localConstructor.newInstance(
                coverImgUrl,
                icon,
                title,
                clickDetailImgUrl,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: VipFunctionBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("cover")
        stringAdapter.toJson(writer, value_.coverImgUrl)
        writer.name("icon")
        stringAdapter.toJson(writer, value_.icon)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("detail")
        stringAdapter.toJson(writer, value_.clickDetailImgUrl)
        writer.endObject()
    }

    /**
     * Capacity 37 is 21 prefix characters, 15 for VipFunctionBean and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("VipFunctionBean").append(')')
    }
}
