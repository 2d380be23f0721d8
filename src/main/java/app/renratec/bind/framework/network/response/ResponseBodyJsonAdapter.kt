/*
 * Reads and writes the JSON envelope with keys code, msg and data as ResponseBody<T>, decoding
 * data with the adapter Moshi supplies for the single type argument. fromJson records in a bit
 * mask which keys appeared. If all three appeared, it calls the primary constructor. Otherwise it
 * calls ResponseBody's default-argument constructor, found by reflection and cached, so that
 * absent fields take their declared defaults. toJson always writes all three keys.
 */
package app.renratec.bind.framework.network.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.lang.reflect.Type

internal class ResponseBodyJsonAdapter<T>(moshi: Moshi, types: Array<Type>) :
    JsonAdapter<ResponseBody<T>>() {

    init {
        // Moshi passes one entry per type argument, and ResponseBody has only T, so any other
        // count fails when the adapter is created.
        require(types.size == 1) {"TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"}
    }

    private val options: JsonReader.Options = JsonReader.Options.of("code", "msg", "data")

    private val codeAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "code")

    private val msgAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "msg")

    private val dataAdapter: JsonAdapter<T> = moshi.adapter(types[0], emptySet(), "data")

    @Volatile
    private var constructorCache: Constructor<ResponseBody<T>>? =
        null

    override fun fromJson(reader: JsonReader): ResponseBody<T>? {
        var code: Int? = 0
        var msg: String? = null
        var data: T? = null
        // Bits 0, 1 and 2 stand for code, msg and data. Each bit starts set, meaning the key is
        // missing, and is cleared when that key is read. Example: with only code and data present,
        // -1 and 0xfffffffe and 0xfffffffb give 0xfffffffa, so the reflective path runs and msg
        // takes its default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in a
                    // response are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null for code is rejected, while a null msg or data is accepted
                    // as is.
                    code = codeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    msg = msgAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    data = dataAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // All three bits cleared means every key was present, so no parameter needs a default.
        if (mask == 0xfffffff8.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return ResponseBody(
                code = code as Int,
			msg = msg,
			data = data
            )
        } else {
            // The volatile field is read once into a local. Two threads may both perform the
            // lookup, which only repeats the same work.
            val localConstructor = this.constructorCache
            @Suppress("UNCHECKED_CAST")
            val constructorToUse =
                localConstructor
                    ?: (ResponseBody::class.java.getDeclaredConstructor(
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        Object::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ) as Constructor<ResponseBody<T>>).also { this.constructorCache = it }
            // The mask tells the constructor which parameters to replace with defaults, and the
            // trailing null fills the marker parameter.
            return constructorToUse.newInstance(
                code,
                msg,
                data,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ResponseBody<T>?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        codeAdapter.toJson(writer, value.code)
        writer.name("msg")
        msgAdapter.toJson(writer, value.msg)
        writer.name("data")
        dataAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String =
        StringBuilder(34).append("GeneratedJsonAdapter(").append("ResponseBody").append(')').toString()
}
