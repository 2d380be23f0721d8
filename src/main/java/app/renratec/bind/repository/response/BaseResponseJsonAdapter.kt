/*
 * Converts BaseResponse<T> to and from JSON objects with "code", "msg" and "data" keys. The
 * adapter for data is built from the single type argument passed in. fromJson tracks in a
 * three-bit mask which keys appeared. It uses the plain constructor when all three appear, and
 * otherwise uses the Kotlin default-argument constructor so missing code, msg or data fall back to
 * -1, the localized failure text or null. That constructor is resolved once and cached.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

class BaseResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>,
) : JsonAdapter<BaseResponse<T>>() {
    init {
        // Exactly one Type is needed, because it supplies T for the data adapter.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data")

    private val codeAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(), "code",
        )

    private val msgAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(), "msg",
        )

    /**
     * T is only known at runtime, so the adapter is requested by types[0] instead of a class
     * literal.
     */
    private val dataAdapter: JsonAdapter<T?> =
        moshi.adapter(
            types[0],
            emptySet(), "data",
        )

    @Volatile
    private var constructorRef: Constructor<BaseResponse<T>>? = null

    override fun fromJson(reader: JsonReader): BaseResponse<T> {
        // The 0 here only fills the primitive slot; if "code" is missing its mask bit stays set
        // and the constructor substitutes -1.
        var code: Int = 0
        var msg: String? = null
        var data: T? = null
        // Bit 0 is code, bit 1 is msg and bit 2 is data; all start set, meaning use the default.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // Keys other than the three known ones are skipped along with their values.
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null for code or msg is rejected, while data accepts null.
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "code",
                        reader,
                    )
                    mask0 = mask0 and -2
                }

                1 -> {
                    msg = msgAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "msg",
                        "msg",
                        reader,
                    )
                    mask0 = mask0 and -3
                }

                2 -> {
                    data = dataAdapter.fromJson(reader)
                    // -5 clears bit 2; with all three keys read the mask becomes -1 & -2 & -3 & -5
                    // = -8.
                    mask0 = mask0 and -5
                }
            }
        }
        reader.endObject()
        if (mask0 == -8) {
            return BaseResponse(
                code,
                msg as String,
                data,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<BaseResponse<T>> =
                this.constructorRef ?: (BaseResponse::class.java.getDeclaredConstructor(
                    java.lang.Integer.TYPE,
                    String::class.java,
                    Any::class.java,
                    java.lang.Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ) as Constructor<BaseResponse<T>>).also { this.constructorRef = it }
            // Example: JSON with code and data but no msg gives mask -1 & -2 & -5 = -6. Bit 1 is
            // still set, so msg gets the localized default.
            return localConstructor.newInstance(
                code,
                msg,
                data,
                mask0,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: BaseResponse<T>?) {
        if (value_ == null) {
            // Null envelopes cannot be written directly; wrap with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value_.code)
        writer.name("msg")
        msgAdapter.toJson(writer, value_.msg)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(34).apply {
            append("GeneratedJsonAdapter(").append("BaseResponse")
            append(')')
        }.toString()
}
