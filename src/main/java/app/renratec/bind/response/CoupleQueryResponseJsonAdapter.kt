/*
 * Converts CoupleQueryResponse to and from JSON for Moshi so that keys missing from the input take
 * the constructor defaults. fromJson reads each known key, rejects explicit nulls and clears one
 * bit of mask0 per field read. If all five were read, it calls the constructor directly. Otherwise
 * it looks up the defaults constructor once, keeps it in constructorRef and passes the mask so the
 * unset fields get their defaults. toJson always writes all five keys.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CoupleQueryResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CoupleQueryResponse>() {
    /**
     * The index order here sets both the branch numbers in fromJson and the mask bits: nickname is
     * bit 0 (0x1) through isBind at bit 4 (0x10).
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("nickname", "avatar", "sex", "bindCode", "isBind")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "nickname")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isBind")

    /**
     * Cached across calls; volatile publication lets other threads reuse it, though a race can
     * look it up more than once.
     */
    @Volatile
    private var constructorRef: Constructor<CoupleQueryResponse>? = null

    override fun toString(): String =
        StringBuilder(41).run {
            append("GeneratedJsonAdapter(")
            append("CoupleQueryResponse")
            append(')')
            toString()
        }

    override fun fromJson(reader: JsonReader): CoupleQueryResponse {
        // Strings start null and isBind starts false as placeholders; for an absent field, its set
        // mask bit makes the defaults constructor ignore the placeholder.
        var nickname: String? = null
        var avatar: String? = null
        var sex: String? = null
        var bindCode: String? = null
        var isBind: Boolean? = false
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    val parsed = stringAdapter.fromJson(reader)
                    // A JSON null fails here rather than becoming an empty string, because every
                    // property is non-null.
                    if (parsed == null) {
                        throw Util.unexpectedNull("nickname", "nickname", reader)
                    }
                    nickname = parsed
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    val parsed = stringAdapter.fromJson(reader)
                    if (parsed == null) {
                        throw Util.unexpectedNull("avatar", "avatar", reader)
                    }
                    avatar = parsed
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    val parsed = stringAdapter.fromJson(reader)
                    if (parsed == null) {
                        throw Util.unexpectedNull("sex", "sex", reader)
                    }
                    sex = parsed
                    mask0 = mask0 and 0x00000004.inv()
                }

                3 -> {
                    val parsed = stringAdapter.fromJson(reader)
                    if (parsed == null) {
                        throw Util.unexpectedNull("bindCode", "bindCode", reader)
                    }
                    bindCode = parsed
                    mask0 = mask0 and 0x00000008.inv()
                }

                4 -> {
                    val parsed = booleanAdapter.fromJson(reader)
                    if (parsed == null) {
                        throw Util.unexpectedNull("isBind", "isBind", reader)
                    }
                    isBind = parsed
                    mask0 = mask0 and 0x00000010.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -32 is -1 with the low five bits cleared, which means every key was present. For
        // example, if only nickname and isBind are given, the mask is -1 and ~0x1 and ~0x10 = -18,
        // so avatar, sex and bindCode fall back to empty strings through the reflective path.
        if (mask0 == -32) {
            return CoupleQueryResponse(
                nickname = nickname!!,
                avatar = avatar!!,
                sex = sex!!,
                bindCode = bindCode!!,
                isBind = isBind!!,
            )
        }
        val localConstructor =
            constructorRef
                ?: run {
                    // The parameter list is the five properties, then the Int mask, then the
                    // marker type; it must match the property types and order, or
                    // getDeclaredConstructor throws NoSuchMethodException.
                    val newCtor =
                        CoupleQueryResponse::class.java.getDeclaredConstructor(
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            String::class.java,
                            Boolean::class.javaPrimitiveType,
                            Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER,
                        )
                    constructorRef = newCtor
                    newCtor
                }
        // The trailing null fills the marker parameter.
        return localConstructor.newInstance(
            nickname,
            avatar,
            sex,
            bindCode,
            isBind,
            mask0,
            null,
        )
    }

    override fun toJson(
        writer: JsonWriter,
        response: CoupleQueryResponse?,
    ) {
        if (response == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("nickname")
        stringAdapter.toJson(writer, response.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, response.avatar)
        writer.name("sex")
        stringAdapter.toJson(writer, response.sex)
        writer.name("bindCode")
        stringAdapter.toJson(writer, response.bindCode)
        writer.name("isBind")
        booleanAdapter.toJson(writer, response.isBind)
        writer.endObject()
    }
}
