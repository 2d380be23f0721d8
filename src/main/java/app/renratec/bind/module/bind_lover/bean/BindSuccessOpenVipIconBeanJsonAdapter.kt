/*
 * Converts BindSuccessOpenVipIconBean to and from a JSON object with two required string keys,
 * icon_name and icon_image. fromJson reads keys in any order and skips unknown ones. It fails on
 * an explicit null, or, after the object closes, on a missing key. toJson emits both keys in a
 * fixed order.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * @see BindSuccessOpenVipIconBean
 */
class BindSuccessOpenVipIconBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindSuccessOpenVipIconBean>() {
    private val options = JsonReader.Options.of("icon_name", "icon_image")
    private val stringAdapter = moshi.adapter(String::class.java, emptySet(), "icon_name")

    override fun fromJson(reader: JsonReader): BindSuccessOpenVipIconBean {
        var iconName: String? = null
        var iconImage: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated icon_name key replaces the earlier value.
                0 -> iconName = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("icon_name", "icon_name", reader)
                1 -> iconImage = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "icon_image", "icon_image",
                    reader
                )
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For example, {"icon_name":"a"} ends the loop with iconImage still null, so
        // missingProperty is thrown for icon_image.
        return BindSuccessOpenVipIconBean(
            icon_name = iconName ?: throw Util.missingProperty("icon_name", "icon_name", reader),
            icon_image = iconImage ?: throw Util.missingProperty("icon_image", "icon_image", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: BindSuccessOpenVipIconBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("icon_name")
        stringAdapter.toJson(writer, value_.icon_name)
        writer.name("icon_image")
        stringAdapter.toJson(writer, value_.icon_image)
        writer.endObject()
    }

    /**
     * The capacity 48 is the exact length of the result: 21 + 26 + 1.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(")
        append("BindSuccessOpenVipIconBean")
        append(')')
    }
}
