/*
 * Reads and writes LoginSmsResponse as a JSON object with four string fields and two Boolean
 * fields. fromJson dispatches on the index that selectName returns and fills one local per field.
 * It tracks in mask0 which names it saw and then builds the object directly or through a cached
 * reflective constructor that applies defaults. toJson emits the six names in the same order as
 * the options table.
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
class LoginSmsResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LoginSmsResponse>() {

    /**
     * The order sets the branch numbers in fromJson: uid is 0, newUser 1, avatarURL 2, phone 3,
     * password 4, skipBindPhone 5.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("uid", "newUser",
        "avatarURL", "phone", "password", "skipBindPhone")

    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "uid")

    /**
     * Uses the boxed Boolean type, so a JSON null stays null instead of failing as a primitive
     * would. newUser and skipBindPhone both use this adapter.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "newUser")

    /**
     * Looked up lazily and then reused. The volatile write lets every thread see it once stored,
     * and a duplicate lookup by racing threads is harmless.
     */
    @Volatile
    private var cachedConstructor: java.lang.reflect.Constructor<LoginSmsResponse>? = null

    override fun fromJson(reader: JsonReader): LoginSmsResponse {
        var uid: String? = null
        var newUser: Boolean? = null
        var avatarURL: String? = null
        var phone: String? = null
        var password: String? = null
        var skipBindPhone: Boolean? = null
        // Starts with every bit set. Bits 0x1 through 0x20 are cleared as the six fields are read,
        // explicit nulls included. Names not in the table are skipped and leave the mask
        // unchanged.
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
        // -64 means the low six bits are all clear, so every field was present. Input holding only
        // uid and phone gives -1 and ~0x1 and ~0x8 = -10, so the defaults constructor runs with
        // bits 0x2, 0x4, 0x10 and 0x20 still set.
        if (mask0 == -64) {
            return LoginSmsResponse(
                uid = uid,
                newUser = newUser,
                avatarURL = avatarURL,
                phone = phone,
                password = password,
                skipBindPhone = skipBindPhone
            )
        } else {
            // The parameter list mirrors the six properties, using boxed Booleans, followed by the
            // int mask and the marker class. This matches the Kotlin defaults constructor.
            val localVariableConstructor = this.cachedConstructor
                ?: LoginSmsResponse::class.java.getDeclaredConstructor(String::class.java,
                        Boolean::class.javaObjectType, String::class.java, String::class.java,
                        String::class.java, Boolean::class.javaObjectType,
                        
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also { this.cachedConstructor = it }
            return localVariableConstructor.newInstance(uid,
                    newUser, avatarURL, phone, password, skipBindPhone,
                    mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: LoginSmsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All six names are always written, including password. Null values are kept or dropped
        // according to the writer's serializeNulls setting.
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

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "LoginSmsResponse" + ')'
    }
}
