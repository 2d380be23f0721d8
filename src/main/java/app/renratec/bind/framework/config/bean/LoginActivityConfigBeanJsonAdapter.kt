/*
 * Converts LoginActivityConfigBean to and from JSON objects under its snake_case keys. Reading
 * matches each key against a fixed option list, keeps the values in locals, and records in a bit
 * mask which of the seven properties were read. The mask then picks either the plain constructor
 * or a reflective constructor that fills the unread properties with their defaults. Writing always
 * emits all seven keys in one order, so an object written here reads back with no defaults
 * applied.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LoginActivityConfigBeanJsonAdapter(moshi: Moshi) : JsonAdapter<LoginActivityConfigBean>() {
    /**
     * Option indexes 0 to 6 follow this key order, and the when branches in fromJson depend on it.
     * Reordering these keys without changing the branches would put values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("type", "btn_text",
            "btn_text_icon", "btn_font_color", "btn_font_size", "btn_bg_color", "icon")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            ("typeStr"))
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
            ("btnFontSize"))
    /**
     * Cached on the first use of the defaults path. Concurrent first calls may each look up the
     * constructor, and whichever write lands last is kept.
     */
    @Volatile
    private var constructorRef: Constructor<LoginActivityConfigBean>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter("+("LoginActivityConfigBean")+")"
    }
    override fun fromJson(reader: JsonReader): LoginActivityConfigBean {
        var btnFontSize = 0F
        // Starts with all bits set, meaning every property still needs its default. Each key read
        // clears its own bit, from bit 0 for type up to bit 6 for icon.
        var mask0 = -1
        reader.beginObject()
        var typeStr: String? = null
        var btnText: String? = null
        var btnTextIcon: String? = null
        var btnFontColor: String? = null
        var btnBgColor: String? = null
        var icon: String? = null
        while(reader.hasNext()) {
            when (reader.selectName(options)) {
                0->{
                    // A JSON null for any key throws here instead of falling back to the default.
                    typeStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("typeStr"), ("type"), reader)
                    // For example, reading only type and icon clears bits 0 and 6 and leaves
                    // 0xffffffbe. That is not the all-read value, so construction takes the
                    // reflective path.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1->{
                    btnText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("btnText"), ("btn_text"),
                            reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2->{
                    btnTextIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("btnTextIcon"),
                            ("btn_text_icon"), reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3->{
                    btnFontColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("btnFontColor"),
                            ("btn_font_color"), reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4->{
                    btnFontSize = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("btnFontSize"),
                            ("btn_font_size"), reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5->{
                    btnBgColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("btnBgColor"),
                            ("btn_bg_color"), reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6->{
                    icon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(("icon"), ("icon"), reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                -1->{
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // JSON are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace so that the reader sits just after this object for its
        // caller.
        reader.endObject()
        // All seven properties were present, so the primary constructor can be used directly
        if (mask0 == 0xffffff80.toInt()) {
            return LoginActivityConfigBean(typeStr = typeStr as String, btnText = btnText as String, btnTextIcon =
                btnTextIcon as String, btnFontColor = btnFontColor as String, btnFontSize = btnFontSize, btnBgColor = btnBgColor as String, icon = icon as String)
        }
        val localConstructorRef = constructorRef
        // The parameter list matches the constructor Kotlin provides for default arguments: the
        // seven properties, then the mask, then a marker parameter that is passed as null below.
        val constructor: Constructor<LoginActivityConfigBean> = localConstructorRef ?:
        LoginActivityConfigBean::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Float::class.java,
            String::class.java, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER)
        .also { constructorRef = it }
        // Properties whose bit is still set arrive as null or 0F, and that constructor replaces
        // them with the class defaults.
        return constructor.newInstance(typeStr, btnText, btnTextIcon, btnFontColor, btnFontSize,
                btnBgColor, icon, mask0, null)
    }
    override fun toJson(writer: JsonWriter, value_: LoginActivityConfigBean?) {
        if (value_ == null) {
            throw NullPointerException(("value_ was null! Wrap in .nullSafe() to write nullable values."))
        }
        // Each property is written even when it holds its default, such as an empty string or 0f.
        writer.beginObject()
        writer.name(("type"))
        stringAdapter.toJson(writer, value_.typeStr)
        writer.name(("btn_text"))
        stringAdapter.toJson(writer, value_.btnText)
        writer.name(("btn_text_icon"))
        stringAdapter.toJson(writer, value_.btnTextIcon)
        writer.name(("btn_font_color"))
        stringAdapter.toJson(writer, value_.btnFontColor)
        writer.name(("btn_font_size"))
        floatAdapter.toJson(writer, value_.btnFontSize)
        writer.name(("btn_bg_color"))
        stringAdapter.toJson(writer, value_.btnBgColor)
        writer.name(("icon"))
        stringAdapter.toJson(writer, value_.icon)
        writer.endObject()
    }
}
