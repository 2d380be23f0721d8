/*
 * Maps ProfileDetailRequest, a type with no fields, to and from JSON. Parsing requires an object,
 * discards every name and value inside it, and returns a fresh instance. Writing emits {} for any
 * non-null value.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/** 个人档案详情请求 Moshi 适配器（无字段）。 */
class ProfileDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ProfileDetailRequest>() {
    /**
     * With no names listed, each selectName call yields -1, which leaves only the skip path.
     */
    private val options: JsonReader.Options = JsonReader.Options.of()

    /** 解析档案详情请求。 */
    override fun fromJson(reader: JsonReader): ProfileDetailRequest {
        reader.beginObject()
        while (reader.hasNext()) {
            if (reader.selectName(options) == -1) {
                // The name is skipped first and then its value, so the reader ends at the next
                // entry or at the end of the object.
                reader.skipName()
                reader.skipValue()
            }
        }
        reader.endObject()
        return ProfileDetailRequest()
    }

    /** 序列化档案详情请求。 */
    override fun toJson(writer: JsonWriter, value_: ProfileDetailRequest?) {
        // A null value is refused rather than written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(42) {
            append("GeneratedJsonAdapter(")
            append("ProfileDetailRequest")
            append(')')
        }
    }
}
