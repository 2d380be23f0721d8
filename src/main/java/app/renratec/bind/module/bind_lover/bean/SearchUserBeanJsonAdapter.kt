/*
 * Converts SearchUserBean to and from a JSON object with Moshi. fromJson matches each key to its
 * position in options and clears one bit of mask per field read. It then calls the primary
 * constructor if all four fields arrived, or the defaults constructor otherwise, which it caches
 * in constructorRef. toJson always writes all four fields in a fixed order. A JSON null for any
 * field throws instead of falling back to the default.
 */
package app.renratec.bind.module.bind_lover.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SearchUserBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SearchUserBean>() {
    /**
     * The indexes 0 to 3 that selectName returns follow this key order, and the when branches in
     * fromJson rely on it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nickname", "avatar", "sex", "bindCode")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "nickname")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "sex")

    /**
     * Volatile, so a constructor found on one thread is seen by the others. If two threads race,
     * both only repeat the same lookup.
     */
    @Volatile
    private var constructorRef: Constructor<SearchUserBean>? = null

    override fun fromJson(reader: JsonReader): SearchUserBean {
        var nickname: String? = null
        var avatar: String? = null
        var sex: Int? = 0
        var bindCode: String? = null
        // mask starts with every bit set. Each field read clears its own bit: nickname 1, avatar
        // 2, sex 4, bindCode 8. Once all four are read, mask equals 15.inv(), which is -16.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    nickname = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("nickname", "nickname", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    avatar = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("avatar", "avatar", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    sex = intAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sex", "sex", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    bindCode = stringAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("bindCode", "bindCode", reader)
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()
        // Example: with only nickname and sex present, mask goes from -1 to -2 to -6. That is not
        // -16, so the defaults constructor runs and fills avatar and bindCode with their defaults.
        if (mask == 15.inv()) {
            return SearchUserBean(
                nickname = nickname as String,
                avatar = avatar as String,
                sex = sex!!,
                bindCode = bindCode as String
            )
        } else {
            @Suppress("RemoveExplicitTypeArguments")
            val constructor = constructorRef ?:
            SearchUserBean::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, Int::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)!!.also {
                constructorRef = it
            }
            // The bits still set in mask tell the defaults constructor which arguments to replace
            // with their declared defaults. Fields that were never read pass null, or 0 for sex,
            // here. The trailing null fills the marker parameter.
            return constructor.newInstance(nickname, avatar, sex, bindCode, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SearchUserBean?) {
        if (value_ == null) {
            // Null beans are refused here; a caller must wrap the adapter with nullSafe to write
            // them.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("sex")
        intAdapter.toJson(writer, value_.sex)
        writer.name("bindCode")
        stringAdapter.toJson(writer, value_.bindCode)
        writer.endObject()
    }

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SearchUserBean").append(')')
    }
}
