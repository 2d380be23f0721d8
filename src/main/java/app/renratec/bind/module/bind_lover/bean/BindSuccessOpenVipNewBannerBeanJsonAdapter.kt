/*
 * Converts a BindSuccessOpenVipNewBannerBean to and from a JSON object with Moshi. The subtitle
 * property maps to the JSON key "icon_content", and every other property maps to a key of its own
 * name. Reading walks the object once and matches each key against a fixed name table. Each value
 * goes into a nullable local, and the bean is built only after the object closes, so every field
 * must be present and non-null. Writing emits all eight keys in a fixed order, using one shared
 * String adapter for the seven text fields and an Int adapter for experBtn.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BindSuccessOpenVipNewBannerBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BindSuccessOpenVipNewBannerBean>() {
    /**
     * Each key's position in this list is the number selectName returns, so the branches in
     * fromJson depend on this order; inserting a name here shifts every later case.
     */
    private val options =
        JsonReader.Options.of(
            "title",
            "icon_content",
            "banner_image",
            "icon_image",
            "icon_name",
            "icon_desc",
            "library_name",
            "experBtn",
        )

    /**
     * Shared by all seven String properties, so each text field is read and written the same way.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "title",
        )

    /**
     * Built for the primitive int type, matching the non-null Int experBtn property.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType,
            emptySet(),
            "experBtn",
        )

    /**
     * Keys may arrive in any order, and a repeated key overwrites the earlier value. A key that is
     * present with a JSON null fails at once, and the error names both the Kotlin property and the
     * JSON key.
     */
    override fun fromJson(reader: JsonReader): BindSuccessOpenVipNewBannerBean {
        // A local that is still null after the loop means its key was never seen, which the
        // constructor call below turns into a missingProperty error.
        var title: String? = null
        var subtitle: String? = null
        var bannerImage: String? = null
        var iconImage: String? = null
        var iconName: String? = null
        var iconDesc: String? = null
        var libraryName: String? = null
        var experBtn: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    title =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "title",
                            "title",
                            reader,
                        )
                }
                // The JSON key icon_content fills the subtitle property, which is why the error
                // reports both names.
                1 -> {
                    subtitle =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "subtitle",
                            "icon_content",
                            reader,
                        )
                }
                2 -> {
                    bannerImage =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "banner_image",
                            "banner_image",
                            reader,
                        )
                }
                3 -> {
                    iconImage =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon_image",
                            "icon_image",
                            reader,
                        )
                }
                4 -> {
                    iconName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon_name",
                            "icon_name",
                            reader,
                        )
                }
                5 -> {
                    iconDesc =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "icon_desc",
                            "icon_desc",
                            reader,
                        )
                }
                6 -> {
                    libraryName =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "library_name",
                            "library_name",
                            reader,
                        )
                }
                7 -> {
                    experBtn =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "experBtn",
                            "experBtn",
                            reader,
                        )
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and its value must both be consumed so the reader stays aligned on
                    // the next key.
                    reader.skipValue()
                }
            }
        }
        // endObject runs before validation, so a missing key is reported only after the whole
        // object has been read. For example, an object lacking "experBtn" parses fully and then
        // throws missingProperty for experBtn.
        reader.endObject()
        return BindSuccessOpenVipNewBannerBean(
            title = title ?: throw Util.missingProperty(
                "title",
                "title",
                reader,
            ),
            subtitle = subtitle ?: throw Util.missingProperty(
                "subtitle",
                "icon_content",
                reader,
            ),
            banner_image = bannerImage ?: throw Util.missingProperty(
                "banner_image",
                "banner_image",
                reader,
            ),
            icon_image = iconImage ?: throw Util.missingProperty(
                "icon_image",
                "icon_image",
                reader,
            ),
            icon_name = iconName ?: throw Util.missingProperty(
                "icon_name",
                "icon_name",
                reader,
            ),
            icon_desc = iconDesc ?: throw Util.missingProperty(
                "icon_desc",
                "icon_desc",
                reader,
            ),
            library_name = libraryName ?: throw Util.missingProperty(
                "library_name",
                "library_name",
                reader,
            ),
            experBtn = experBtn ?: throw Util.missingProperty("experBtn", "experBtn", reader),
        )
    }

    /**
     * The calls below fix the output key order, whatever the input order was. Subtitle is written
     * back under icon_content, so reading and then writing keeps the JSON key names unchanged.
     */
    override fun toJson(
        writer: JsonWriter,
        value: BindSuccessOpenVipNewBannerBean?,
    ) {
        // A null bean is rejected here instead of being written as JSON null; callers that need
        // null support must wrap this adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("icon_content")
        stringAdapter.toJson(writer, value.subtitle)
        writer.name("banner_image")
        stringAdapter.toJson(writer, value.banner_image)
        writer.name("icon_image")
        stringAdapter.toJson(writer, value.icon_image)
        writer.name("icon_name")
        stringAdapter.toJson(writer, value.icon_name)
        writer.name("icon_desc")
        stringAdapter.toJson(writer, value.icon_desc)
        writer.name("library_name")
        stringAdapter.toJson(writer, value.library_name)
        writer.name("experBtn")
        intAdapter.toJson(writer, value.experBtn)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(BindSuccessOpenVipNewBannerBean)"
}
