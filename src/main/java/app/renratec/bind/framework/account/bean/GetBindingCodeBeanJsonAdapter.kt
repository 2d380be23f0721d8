/*
 * Reads and writes GetBindingCodeBean as a JSON object with code and expire. fromJson tracks which
 * fields were present in a bit mask. It calls the constructor directly when both fields were seen.
 * Otherwise it goes through the cached defaults-aware constructor. toJson always writes both
 * fields.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class GetBindingCodeBeanJsonAdapter(
        moshi: Moshi
) : JsonAdapter<GetBindingCodeBean>() {
    /**
     * Index 0 is code and index 1 is expire, matching the when branches below.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("code", "expire")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
            Long::class.javaPrimitiveType, emptySet(),
            "expire"
    )

    @Volatile
    private var constructorRef: Constructor<GetBindingCodeBean>? = null

    override fun toString() = "GeneratedJsonAdapter(${"GetBindingCodeBean"})"

    override fun fromJson(reader: JsonReader): GetBindingCodeBean? {

        var result: Constructor<GetBindingCodeBean>
        var code: String? = null
        var expire = 0L
        // Both bits start set; reading code clears bit 0 and reading expire clears bit 1, so -4
        // means both fields were present.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
                    mask = mask and (1).inv()
                }
                1 -> {
                    expire = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("expire", 
                            "expire", reader)
                    mask = mask and 2.inv()
                }
            }
        }
        reader.endObject()

        if (mask == -4) {
            val localCode = code!!

            return GetBindingCodeBean(
                    code = localCode,
                    expire = expire
            )
        } else {
            var localConstructor: Constructor<GetBindingCodeBean>? = constructorRef
            
            if (localConstructor == null) {
                // Example: with only code present, mask is -2, and the still-set bit 1 makes
                // expire take its default of -1.
                result = GetBindingCodeBean::class.java.getDeclaredConstructor(
                        String::class.java, 
                        Long::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = result
            } else {
                result = localConstructor
            }

            return result.newInstance(code, expire, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: GetBindingCodeBean?) {
        // A null bean throws here instead of producing JSON null.
        if (value_ == null) {throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            val bean = value_

            writer.beginObject()
            writer.name("code")
            stringAdapter.toJson(writer, bean.code)

            writer.name("expire")
            longAdapter.toJson(writer, bean.expire)
            
            writer.endObject()
        }
    }
}
