/*
 * Serializes LoginWxMiniResponse to and from a JSON object holding uid, newUser, avatarURL, phone,
 * password and skipBindPhone. fromJson loops over the object's names and matches each through the
 * options table. Each match is stored in a local and its bit is cleared in mask0. Unknown names
 * are skipped. After the object closes, the mask picks the direct constructor or the cached
 * defaults constructor. toJson writes the six names in table order through the shared string and
 * Boolean adapters.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Auto-generated adapter by Moshi codegen template
 */
@Suppress(
    "UNCHECKED_CAST", "DEPRECATION", "NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS",
    "REDUNDANT_PROJECTION", "RedundantVisibilityModifier", "unused"
)
class LoginWxMiniResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginWxMiniResponse>() {

    /**
     * The position of each name is the branch number used in fromJson, and reordering one requires
     * reordering the other.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "newUser",
        "avatarURL", "phone", "password", "skipBindPhone")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * The boxed Boolean keeps JSON null as null. The same adapter serves newUser and
     * skipBindPhone.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "newUser")

    /**
     * Holds the reflective defaults constructor once found. Volatile makes the stored value
     * visible across threads, and a repeated lookup under a race only costs time.
     */
    @Volatile
    private var cachedConstructor:
            java.lang.reflect.Constructor<LoginWxMiniResponse>? = null

    override fun fromJson(reader: JsonReader): LoginWxMiniResponse {
        var uid: String? = null
        var newUser: Boolean? = null
        var avatarURL: String? = null
        var phone: String? = null
        var password: String? = null
        var skipBindPhone: Boolean? = null
        // Every bit starts set. Bits 0x1, 0x2, 0x4, 0x8, 0x10 and 0x20 are cleared when their
        // field is read, whatever the value, and a repeated name keeps its last value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    uid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x1).inv()
                    }
                1 -> {
                    newUser = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x2).inv()
                    }
                2 -> {
                    avatarURL = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x4).inv()
                    }
                3 -> {
                    phone = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x8).inv()
                    }
                4 -> {
                    password = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0x10).inv()
                    }
                5 -> {
                    skipBindPhone = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and (0x20).inv()
                    }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -64 requires all six low bits cleared. A reply with only newUser and password gives -1
        // and ~0x2 and ~0x10 = -19, so the defaults constructor supplies the other four.
        if (mask0 == -64) {
            return LoginWxMiniResponse(
                uid = uid,
                newUser = newUser,
                avatarURL = avatarURL,
                phone = phone,
                password = password,
                skipBindPhone = skipBindPhone
            )
        } else {
            // Looks up the constructor taking the six property types, then the int mask and the
            // marker class. The mask's set bits choose which parameters take their null defaults.
            val localVariableConstructor = this.cachedConstructor
                ?: LoginWxMiniResponse::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType,
                        
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
            return localVariableConstructor.newInstance(uid,
                    newUser, avatarURL, phone, password, skipBindPhone,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginWxMiniResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are written in fixed order regardless of value. Whether null fields appear
        // depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("newUser")
        booleanAdapter.toJson(writer, value.newUser)
        writer.name("avatarURL")
        stringAdapter.toJson(writer, value.avatarURL)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("skipBindPhone")
        booleanAdapter.toJson(writer, value.skipBindPhone)
        writer.endObject()
    }

    /**
     * Returns a fixed label naming the handled type, independent of any adapter state.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LoginWxMiniResponse" + ')'
    }
}
