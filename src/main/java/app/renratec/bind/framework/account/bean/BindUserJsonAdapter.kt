/*
 * Converts BindUser to and from a JSON object with five string properties, all of which have
 * defaults. fromJson skips unknown keys and clears one bit of mask0 for each known property it
 * finds. If all five appear, it calls the constructor directly. Otherwise it passes the mask to
 * the cached defaults constructor, so missing fields become empty strings. toJson always writes
 * all five names.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BindUserJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindUser>() {
    /**
     * Positions in this list are the indices selectName returns, and the when branches below rely
     * on this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "nickname", "avatar", "sex", "version")

    /**
     * One adapter serves all five properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * Looked up on the first read that lacks a field, then reused for later reads.
     */
    @Volatile
    private var cachedConstructor: Constructor<BindUser>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"BindUser"})"

    override fun fromJson(reader: JsonReader): BindUser {
        // No property is required here, so bit 0 (uid) is used as well; clearing a bit marks that
        // field as read.
        var mask0 = -1
        var uid: String? = null
        var nickname: String? = null
        var avatar: String? = null
        var sex: String? = null
        var version: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // JSON null throws instead of falling back to the default empty string.
                    uid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uid", "uid", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname", "nickname",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar", "avatar", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    sex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version",
                        reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 means bits 0 to 4 are all clear. Example: an object holding only uid leaves
        // 0xfffffffe, so the other four fields get empty strings through the reflective path.
        if (mask0 == 0xffffffe0.toInt()) {

            // All parameters with defaults are set, invoke the constructor directly
            return BindUser(
                uid = uid as String,
                nickname = nickname as String,
                avatar = avatar as String,
                sex = sex as String,
                version = version as String
            )
        } else {

            // Reflectively invoke the synthetic defaults constructor
            val localConstructor: Constructor<BindUser> = this.cachedConstructor ?: BindUser::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
            // Passes the five values, then mask0, then null in the marker slot. Locals that are
            // still null are ignored, because their mask bits are set.
            return localConstructor.newInstance(
                uid,
                nickname,
                avatar,
                sex,
                version,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every field even when it holds the empty default, so the output never omits a key.
     */
    override fun toJson(writer: JsonWriter, value_: BindUser?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value_.uid)
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("sex")
        stringAdapter.toJson(writer, value_.sex)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
