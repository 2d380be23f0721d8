/*
 * Converts EmojiBean to and from a JSON object keyed "c", "u", "f", "specialData", "isPlaceholder"
 * and "type". fromJson reads the keys in any order into locals. For each defaulted parameter it
 * sees, it clears a bit in mask0, then uses that mask to choose either the plain constructor or
 * the cached reflective defaults constructor. toJson writes the same keys back in a fixed order
 * through the same per-type adapters.
 */
package app.renratec.bind.exchange.emoji.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class EmojiBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<EmojiBean>() {
    /**
     * Entry order is the index selectName returns and fromJson branches on. Reordering keys here
     * without reordering the branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "c",
            "u",
            "f",
            "specialData",
            "isPlaceholder",
            "type"
        )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "code"
        )

    /**
     * Serves fakeUrl and specialData, where a JSON null is kept as Kotlin null instead of
     * throwing.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "fakeUrl"
        )

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.java,
            emptySet(),
            "isPlaceholder"
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.java,
            emptySet(),
            "type"
        )

    @Volatile
    private var constructorRef: Constructor<EmojiBean>? = null

    /**
     * 31 is the exact length of "GeneratedJsonAdapter(EmojiBean)": 21 + 9 + 1.
     */
    override fun toString(): String =
        buildString(31) {
            append("GeneratedJsonAdapter(").append("EmojiBean").append(')')
        }

    override fun fromJson(reader: JsonReader): EmojiBean {
        var code: String? = null
        var url: String? = null
        var fakeUrl: String? = null
        var specialData: String? = null
        // When "isPlaceholder" or "type" is absent, these initial values are ignored, because the
        // still-set mask bit makes the defaults constructor use the declared default.
        var isPlaceholder: Boolean = false
        var type: Int = 0
        // Each cleared bit marks a parameter with a default value that was read
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values, so extra input fields never fail
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                // A JSON null for "c" throws at once, while a repeated key simply overwrites the
                // earlier value.
                0 -> code =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "code",
                        "c",
                        reader
                    )

                1 -> url =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "u",
                        reader
                    )

                2 -> {
                    // An explicit null still clears bit 2, so fakeUrl becomes null rather than its
                    // default.
                    fakeUrl = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 2).inv()
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    specialData = nullableStringAdapter.fromJson(reader)
                    // $mask = $mask and (1 shl 3).inv()
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    isPlaceholder =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "isPlaceholder",
                            "isPlaceholder",
                            reader
                        )
                    // $mask = $mask and (1 shl 4).inv()
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    type =
                        intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "type",
                            "type",
                            reader
                        )
                    // $mask = $mask and (1 shl 5).inv()
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffc3 has every bit set except bits 2 to 5, the four defaulted parameters, and bits
        // 0 and 1 are never cleared. Example: with all six keys present the mask matches, but
        // without "type" bit 5 (0x20) stays set, giving 0xffffffe3 and the reflective path.
        if (mask0 == 0xffffffc3.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return EmojiBean(
                code = code ?: throw Util.missingProperty("code", "c", reader),
                url = url ?: throw Util.missingProperty("url", "u", reader),
                fakeUrl = fakeUrl,
                specialData = specialData,
                isPlaceholder = isPlaceholder,
                type = type
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<EmojiBean> = this.constructorRef ?:
                EmojiBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments follow the looked-up parameter list: the six values, then mask0 naming
            // which ones to replace with defaults, then null for the marker slot.
            return localConstructor.newInstance(
                code ?: throw Util.missingProperty("code", "c", reader),
                url ?: throw Util.missingProperty("url", "u", reader),
                fakeUrl,
                specialData,
                isPlaceholder,
                type,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: EmojiBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("c")
        stringAdapter.toJson(writer, value_.code)
        writer.name("u")
        stringAdapter.toJson(writer, value_.url)
        writer.name("f")
        nullableStringAdapter.toJson(writer, value_.fakeUrl)
        writer.name("specialData")
        nullableStringAdapter.toJson(writer, value_.specialData)
        writer.name("isPlaceholder")
        booleanAdapter.toJson(writer, value_.isPlaceholder)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.endObject()
    }
}
