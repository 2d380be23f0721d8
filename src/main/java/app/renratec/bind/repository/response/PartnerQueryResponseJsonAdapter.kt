/*
 * Converts between JSON objects and PartnerQueryResponse with Moshi, sharing one string adapter
 * across four string properties and using a primitive boolean adapter for isBind. fromJson reads
 * each known key by index, rejects explicit nulls and clears one mask bit per property read. If
 * all five were read it calls the primary constructor. Otherwise it finds and caches the
 * default-argument constructor, which supplies the empty-string and false defaults for the bits
 * still set. toJson always writes all five keys in declaration order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PartnerQueryResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PartnerQueryResponse>() {
    /**
     * The position of each name is the index selectName returns and must match the when branches
     * below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("nickname", "avatar", "sex",
        "bindCode", "isBind")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "nickname")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "isBind")

    /**
     * Looked up only when at least one key is missing, then reused. It is volatile so a value
     * stored by one thread is seen by others.
     */
    @Volatile
    private var constructorRef: Constructor<PartnerQueryResponse>? = null

    /**
     * 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("PartnerQueryResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): PartnerQueryResponse {
        var nickname: String? = null
        var avatar: String? = null
        var sex: String? = null
        var bindCode: String? = null
        // Starts as false rather than null because the reflective call below passes it to a
        // primitive boolean parameter, and reflection cannot unbox null. When isBind is absent,
        // the mask makes the constructor ignore this value.
        var isBind: Boolean? = false
        // Each cleared bit marks a property that was read; set bits fall back to constructor defaults.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {

                0 -> {
                    nickname = stringAdapter.fromJson(reader)
                    // An explicit JSON null is rejected rather than replaced by the empty-string
                    // default.
                    if (nickname == null) {
                        throw Util.unexpectedNull("nickname", "nickname", reader)

                    }
                    mask = mask and 0x00000001.inv()
                }

                1 -> {
                    avatar = stringAdapter.fromJson(reader)
                    if (avatar == null) {
                        throw Util.unexpectedNull("avatar", "avatar", reader)

                    }
                    mask = mask and 0x00000002.inv()
                }

                2 -> {
                    sex = stringAdapter.fromJson(reader)
                    if (sex == null) {
                        throw Util.unexpectedNull("sex", "sex", reader)

                    }
                    mask = mask and 0x00000004.inv()
                }

                3 -> {
                    bindCode = stringAdapter.fromJson(reader)
                    if (bindCode == null) {
                        throw Util.unexpectedNull("bindCode", "bindCode", reader)

                    }
                    mask = mask and 0x00000008.inv()
                }

                4 -> {
                    isBind = booleanAdapter.fromJson(reader)
                    if (isBind == null) {
                        throw Util.unexpectedNull("isBind", "isBind", reader)

                    }
                    mask = mask and 0x00000010.inv()
                }

                -1 -> {
                    // Unknown keys are skipped without error.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with bits 0 to 4 cleared, meaning all five keys were read. For example,
        // if only nickname and isBind are present, bits 1 to 3 stay set, mask is 0xffffffee, and
        // the default path runs, giving empty avatar, sex and bindCode.
        if (mask == 0xffffffe0.toInt()) {
            return PartnerQueryResponse(
                nickname = nickname as String,
                avatar = avatar as String,
                sex = sex as String,
                bindCode = bindCode as String,
                isBind = isBind!!
            )
        } else {
            // The parameter list is the five properties in declaration order, then the mask int
            // and the marker type.
            val localConstructor = constructorRef ?:
            PartnerQueryResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                constructorRef = it
            }
            // Absent strings go in as null and are replaced through the mask. The trailing null
            // fills the marker slot.
            return localConstructor.newInstance(
                nickname,
                avatar,
                sex,
                bindCode,
                isBind,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: PartnerQueryResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, so output always has all five keys.
        writer.beginObject()
        writer.name("nickname")
        stringAdapter.toJson(writer, value_.nickname)
        writer.name("avatar")
        stringAdapter.toJson(writer, value_.avatar)
        writer.name("sex")
        stringAdapter.toJson(writer, value_.sex)
        writer.name("bindCode")
        stringAdapter.toJson(writer, value_.bindCode)
        writer.name("isBind")
        booleanAdapter.toJson(writer, value_.isBind)
        writer.endObject()
    }
}
