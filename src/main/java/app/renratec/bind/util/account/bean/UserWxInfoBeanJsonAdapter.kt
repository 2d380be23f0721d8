/*
 * Converts between UserWxInfoBean values and JSON objects with the keys wxName and wxAvatar, and
 * both keys must hold non-null strings. fromJson reads the object once and matches each key
 * against options. It reads both values through the one shared string adapter and builds the bean
 * only after the closing brace. toJson writes the two keys in the same fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

/**
 * JsonAdapter for JsonClass UserWxInfoBean
 */
class UserWxInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserWxInfoBean>() {
    /**
     * selectName returns the position of a key in this list, so 0 selects wxName and 1 selects
     * wxAvatar in the when below, and these two must stay in step.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("wxName",
        "wxAvatar")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "wxName")

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("UserWxInfoBean").append(')')
    }

    override fun fromJson(reader: JsonReader): UserWxInfoBean {
        var wxName: String? = null
        var wxAvatar: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null here throws at once, and a repeated key overwrites the earlier
                // value.
                0 -> wxName = stringAdapter.fromJson(reader) ?: throw unexpectedNull("wxName",
                    "wxName", reader)
                1 -> wxAvatar = stringAdapter.fromJson(reader) ?: throw unexpectedNull("wxAvatar",
                    "wxAvatar", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key missing from the input leaves its local null, which throws missingProperty instead
        // of building a partial bean.
        return UserWxInfoBean(
            wxName = wxName ?: throw missingProperty("wxName", "wxName", reader),
            wxAvatar = wxAvatar ?: throw missingProperty("wxAvatar", "wxAvatar", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserWxInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("wxName")
        stringAdapter.toJson(writer, value.wxName)
        writer.name("wxAvatar")
        stringAdapter.toJson(writer, value.wxAvatar)
        writer.endObject()
    }
}
