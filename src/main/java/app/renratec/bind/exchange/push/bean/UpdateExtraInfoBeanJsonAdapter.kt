/*
 * Converts UpdateExtraInfoBean to and from a JSON object with the keys "to" and "data", both
 * handled by one non-null String adapter. fromJson records in a bit mask which keys appeared. It
 * then builds the bean through its ordinary constructor when both keys were present. Otherwise it
 * uses a reflectively found synthetic constructor, kept in cachedConstructor after the first
 * lookup, that fills absent parameters from their defaults.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UpdateExtraInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UpdateExtraInfoBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("to", "data")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "to")

    // Caches only the reflection info, not any concrete objects.
    @Volatile
    private var cachedConstructor: Constructor<UpdateExtraInfoBean>? = null

    override fun fromJson(reader: JsonReader): UpdateExtraInfoBean {
        var to: String? = null
        var data: String? = null
        // Every bit starts set; reading "to" clears bit 0 and reading "data" clears bit 1, so a
        // bit still set marks a parameter to default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null here throws rather than storing null; a repeated key
                    // simply overwrites the earlier value.
                    to = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("to",
                        "to",
                        reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                        "data",
                        reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Both keys present gives -1 & 0xfffffffe & 0xfffffffd = 0xfffffffc.
        if (mask0 == 0xfffffffc.toInt()) {
            @Suppress("UNCHECKED_CAST")
            return UpdateExtraInfoBean(
                to as String,
                data as String
            )
        } else {
            // For {"to":"a"} the mask stays 0xfffffffe, and its set bit 1 tells the synthetic
            // constructor to default data; the trailing null fills the marker slot.
            val localConstructor: Constructor<UpdateExtraInfoBean> =
                this.cachedConstructor ?: UpdateExtraInfoBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                to,
                data,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: UpdateExtraInfoBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("to")
        stringAdapter.toJson(writer, value_.to)

        writer.name("data")
        stringAdapter.toJson(writer, value_.data)

        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 41 is exactly the length of the built string.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UpdateExtraInfoBean").append(')')
        }
    }
}
