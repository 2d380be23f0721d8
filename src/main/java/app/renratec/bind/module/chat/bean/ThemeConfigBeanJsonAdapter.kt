/*
 * Converts ThemeConfigBean to and from JSON with Moshi. fromJson matches each key by its position
 * in options and reads the value with a delegate adapter for its type. It clears one mask bit for
 * each key it finds, and the final mask picks either the plain constructor or a cached reflective
 * constructor that fills in defaults. toJson passes all four fields, null or not, to their
 * delegates in a fixed order.
 */
package app.renratec.bind.module.chat.bean

import app.renratec.bind.framework.account.bean.BubbleStyle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ThemeConfigBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ThemeConfigBean>() {
    /**
     * The index of each name here is the case number in fromJson, so reordering this list would
     * route values into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("mineThemeConfig",
        "loverThemeConfig", "isUseNewVersion", "selectedId")

    /**
     * Also serves loverThemeConfig, because both fields are BubbleStyle.
     */
    private val mineThemeConfigAdapter: JsonAdapter<BubbleStyle?> =
        moshi.adapter(BubbleStyle::class.java, emptySet(), "mineThemeConfig")

    private val isUseNewVersionAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isUseNewVersion")

    private val selectedIdAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "selectedId")

    // 缺省参数构造器缓存，用于未出现在 JSON 中的字段取默认值
    @Volatile
    private var constructorRef: Constructor<ThemeConfigBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ThemeConfigBean)"

    override fun fromJson(reader: JsonReader): ThemeConfigBean {
        var mineThemeConfig: BubbleStyle? = null
        var loverThemeConfig: BubbleStyle? = null
        var isUseNewVersion: Boolean? = null
        var selectedId: String? = null
        // 每一位对应一个字段，读到该字段时清零
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    mineThemeConfig = mineThemeConfigAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    loverThemeConfig = mineThemeConfigAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    isUseNewVersion = isUseNewVersionAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    selectedId = selectedIdAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                -1 -> {
                    // Unknown keys have both name and value dropped, so reading continues at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Starting from -1 (all bits set), clearing bits 1, 2, 4 and 8 leaves -16, meaning every
        // key was present and no default is needed.
        if (mask == -16) {
            return ThemeConfigBean(mineThemeConfig, loverThemeConfig, isUseNewVersion, selectedId)
        }
        // Otherwise the Kotlin synthetic constructor uses the mask, where a set low bit means use
        // that parameter's default. For example, JSON with only selectedId leaves -1 and ~8 = -9,
        // so the first three fields get null, null and false.
        val constructor: Constructor<ThemeConfigBean> = this.constructorRef
            ?: ThemeConfigBean::class.java.getDeclaredConstructor(
                BubbleStyle::class.java,
                BubbleStyle::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The trailing null fills the DefaultConstructorMarker parameter.
        return constructor.newInstance(mineThemeConfig, loverThemeConfig, isUseNewVersion, selectedId, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: ThemeConfigBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the bean's declaration order, matching the options list.
        writer.beginObject()
        writer.name("mineThemeConfig")
        mineThemeConfigAdapter.toJson(writer, value.mineThemeConfig)
        writer.name("loverThemeConfig")
        mineThemeConfigAdapter.toJson(writer, value.loverThemeConfig)
        writer.name("isUseNewVersion")
        isUseNewVersionAdapter.toJson(writer, value.isUseNewVersion)
        writer.name("selectedId")
        selectedIdAdapter.toJson(writer, value.selectedId)
        writer.endObject()
    }
}
