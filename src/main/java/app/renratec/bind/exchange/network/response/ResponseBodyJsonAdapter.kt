/*
 * Reads and writes ResponseBody<T> through Moshi, passing the code, message and payload to
 * per-field adapters that are built once in the constructor. The payload adapter comes from the
 * single type argument. fromJson scans the object's keys and records in a bitmask which of the
 * three fields appeared. If all three appeared it calls the normal constructor; otherwise it calls
 * the Kotlin defaults constructor, found by reflection and cached. toJson always emits all three
 * keys in a fixed order.
 */
package app.renratec.bind.exchange.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

@Suppress("unused", "DEPRECATION")
class ResponseBodyJsonAdapter<T>(
    moshi: Moshi,
    types: Array<Type>,
) : JsonAdapter<ResponseBody<T>>() {
    init {
        // Exactly one Type is needed because types[0] builds the payload adapter; any other count
        // fails here with IllegalArgumentException.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    /**
     * selectName returns 0, 1 or 2 in this order, and the when branches below depend on those
     * indices.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!,
            emptySet(), "code")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "msg")

    private val dataAdapter: JsonAdapter<T?> = moshi.adapter<T?>(types[0], emptySet(),
            "data")

    @Volatile
    private var constructorCache: Constructor<ResponseBody<T>>? = null

    override fun toString(): String {
        return buildString(34) {
            append("GeneratedJsonAdapter(").append("ResponseBody").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): ResponseBody<T> {
        // Placeholder only: if "code" is absent, its mask bit stays set and the defaults
        // constructor substitutes -1.
        var code: Int = 0

        var msg: String? = null
        var data: T? = null
        // -1 has every bit set; each field read clears one bit, so clearing bits 0 to 2 for all
        // three fields gives -1 and not 7 = -8.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                                                                                    reader)
                    // A JSON null for code throws instead of falling back to the default.
                    mask0 = mask0 and (0b1.inv())
                }
                1 -> {
                    msg = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (0b10.inv())
                }
                2 -> {
                    data = dataAdapter.fromJson(reader)
                    mask0 = mask0 and (0b100.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        @Suppress("NAME_SHADOWING") run {
            if (mask0 == -8) {
                return ResponseBody(code, msg, data)
            } else {
                val localConstructor: Constructor<ResponseBody<T>> = this.constructorCache ?:
                (ResponseBody::class.java.getDeclaredConstructor(
                    Int::class.javaPrimitiveType,
                    String::class.java,
                    Any::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ) as Constructor<ResponseBody<T>>).also { this.constructorCache = it }
                // Example: if only "code" is present, mask0 = -2, so msg and data keep their null
                // defaults; the trailing null fills the marker parameter.
                return localConstructor.newInstance(
                    code,
                    msg,
                    data,
                    mask0,
                    null
                )
            }
        }
    }

    override fun toJson(writer: JsonWriter, value_: ResponseBody<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("msg")
        stringAdapter.toJson(writer, value_.msg)
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }
}
