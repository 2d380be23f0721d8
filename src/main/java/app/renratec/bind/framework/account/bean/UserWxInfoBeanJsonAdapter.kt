/*
 * Converts UserWxInfoBean to and from a JSON object with keys wxName and wxAvatar, sharing one
 * string adapter for both. Because the class has no defaults, fromJson needs no mask or
 * reflection: it calls the constructor directly and fails when a key is absent or null. toJson
 * writes both keys and throws on a null bean.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

/**
 * 参考 [JsonAdapter] 代码生成的类
 */
internal class UserWxInfoBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserWxInfoBean>() {

    private val options: JsonReader.Options = JsonReader.Options.of("wxName", "wxAvatar")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "wxName")

    override fun fromJson(reader: JsonReader): UserWxInfoBean {
        reader.beginObject()
        // Null here means the key has not been seen yet, since a JSON null is rejected earlier by
        // unexpectedNull.
        var wxName: String? = null
        var wxAvatar: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> wxName = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("wxName", "wxName", reader)

                1 -> wxAvatar = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("wxAvatar", "wxAvatar", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // An absent key throws missingProperty here, after the whole object has been consumed.
        return UserWxInfoBean(wxName ?: throw Util.missingProperty("wxName", "wxName", reader), wxAvatar ?: throw Util.missingProperty("wxAvatar", "wxAvatar", reader))
    }

    override fun toJson(writer: JsonWriter, value: UserWxInfoBean?) {
        val value_ = Objects.requireNonNull<UserWxInfoBean>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("wxName")
        stringAdapter.toJson(writer, value_.wxName)
        writer.name("wxAvatar")
        stringAdapter.toJson(writer, value_.wxAvatar)
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is the exact length of the result: 21 for the prefix, 14 for the name and 1 for the
        // parenthesis.
        return StringBuilder(36).append("GeneratedJsonAdapter(").append("UserWxInfoBean")
            .append(')').toString()
    }
}
