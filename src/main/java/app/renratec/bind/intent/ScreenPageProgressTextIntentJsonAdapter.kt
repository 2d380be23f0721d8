/*
 * Reads and writes ScreenPageProgressTextIntent as a JSON object with the keys numberText and
 * unitRes. Reading stores each value in a local and clears that key's bit in a mask. When both
 * keys were seen, it calls the two-argument constructor directly. Otherwise it calls a
 * reflectively found constructor that takes the mask, so absent fields get the class's defaults,
 * and that constructor is cached after the first lookup. Writing always emits both keys in a fixed
 * order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused")
class ScreenPageProgressTextIntentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScreenPageProgressTextIntent>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("numberText", "unitRes")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "numberText",
        )

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(
            Int::class.javaPrimitiveType!!,
            emptySet(),
            "unitRes",
        )

    /**
     * Volatile so that a constructor stored by one thread is seen by others; a race between
     * threads only repeats the lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<ScreenPageProgressTextIntent>? = null

    override fun fromJson(reader: JsonReader): ScreenPageProgressTextIntent {
        var numberText: String? = null
        // Starts at 0 rather than null so that, when unitRes is absent, a non-null value can still
        // fill the int parameter of the reflective constructor; the still-set mask bit makes the
        // default win.
        var unitRes: Int? = 0
        // All bits start set; reading a key clears its bit, so a bit still set afterwards marks a
        // key that never appeared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->
                    {
                        // selectName leaves an unmatched name unread, so the name is skipped
                        // before its value.
                        reader.skipName()
                        reader.skipValue()
                    }

                0 ->
                    {
                        // An explicit JSON null throws instead of being stored; a repeated key
                        // overwrites the earlier value.
                        numberText =
                            stringAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "numberText",
                                    "numberText",
                                    reader,
                                )

                        mask0 = mask0 and 1.inv()
                    }

                1 ->
                    {
                        unitRes =
                            intAdapter.fromJson(reader)
                                ?: throw Util.unexpectedNull(
                                    "unitRes",
                                    "unitRes",
                                    reader,
                                )

                        mask0 = mask0 and 2.inv()
                    }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, so this holds only when both keys were read.
        // With only numberText present, the mask is 0xfffffffe, and the else branch defaults
        // unitRes.
        if (mask0 == 0xfffffffc.toInt()) {
            return ScreenPageProgressTextIntent(
                numberText = numberText as String,
                unitRes = unitRes!!,
            )
        } else {
            val localConstructor: Constructor<ScreenPageProgressTextIntent> =
                cachedConstructor ?: ScreenPageProgressTextIntent::class.java.getDeclaredConstructor(
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            // Arguments follow the lookup's parameter order; the trailing null fills the marker
            // parameter.
            return localConstructor.newInstance(
                numberText,
                unitRes,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ScreenPageProgressTextIntent?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("numberText")
        stringAdapter.toJson(writer, value_.numberText)

        writer.name("unitRes")
        intAdapter.toJson(writer, value_.unitRes)

        writer.endObject()
    }

    override fun toString(): String =
        buildString(50) {
            append("GeneratedJsonAdapter(").append("ScreenPageProgressTextIntent")
            append(')')
        }
}
