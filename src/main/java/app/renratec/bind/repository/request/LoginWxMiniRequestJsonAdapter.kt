/*
 * Converts LoginWxMiniRequest to and from JSON with Moshi. fromJson reads the object once and
 * tracks in a bit mask whether isWx appeared. If it did, the plain constructor is used. If not, a
 * default-argument constructor, looked up by reflection and cached in constructorRef, lets Kotlin
 * supply the default. toJson writes both fields in a fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * LoginWxMiniRequest 的 JSON 适配器。
 */
class LoginWxMiniRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginWxMiniRequest>() {

    /**
     * The key order fixes what selectName returns: 0 for code, 1 for isWx and -1 for any other
     * key.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "isWx")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "isWx")

    /**
     * This is resolved on first use. Concurrent callers may each resolve it, and volatile
     * publishes the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<LoginWxMiniRequest>? = null

    override fun fromJson(reader: JsonReader): LoginWxMiniRequest {
        var isWx = 0
        reader.beginObject()
        var code: String? = null
        // 每一位对应一个带默认值的参数，清零表示 JSON 中出现了该字段
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // code has no default, so it clears no mask bit. An explicit null throws here, and
                // a missing key throws at construction.
                0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                1 -> {
                    isWx = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isWx", "isWx", reader)
                    // This clears bit 1 (value 2), the isWx bit: -1 and not 2 gives -3.
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown keys are consumed name first, then value, so the reader stays
                    // aligned.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // -3 means isWx was present, so every argument is known.
        if (mask0 == -3) {
            return LoginWxMiniRequest(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                isWx = isWx
            )
        }
        // 缺少带默认值的字段时，通过合成构造器补默认值
        val localConstructor: Constructor<LoginWxMiniRequest> = this.constructorRef
            ?: LoginWxMiniRequest::class.java.getDeclaredConstructor(
                String::class.java,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        // The set isWx bit makes the constructor replace the placeholder with the declared
        // default, and the trailing null fills the marker slot.
        return localConstructor.newInstance(
            code ?: throw Util.missingProperty("code", "code", reader),
            isWx,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: LoginWxMiniRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        stringAdapter.toJson(writer, value.code)
        writer.name("isWx")
        intAdapter.toJson(writer, value.isWx)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(40).append("GeneratedJsonAdapter(").append("LoginWxMiniRequest").append(')').toString()
}
