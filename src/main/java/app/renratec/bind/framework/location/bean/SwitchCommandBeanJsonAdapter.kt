/*
 * Converts between SwitchCommandBean and a JSON object with one boolean "result" key. fromJson
 * notes in mask0 which values the JSON supplied. When all of them are present it calls the primary
 * constructor; otherwise it calls the Kotlin default-argument constructor, which it finds by
 * reflection and caches in constructorRef. toJson always writes the key back.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [SwitchCommandBean]
 *
 */
class SwitchCommandBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SwitchCommandBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("result")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType,
            emptySet(),
            "result",
        )

    @Volatile
    private var constructorRef: Constructor<SwitchCommandBean>? = null

    override fun fromJson(reader: JsonReader): SwitchCommandBean {
        // Each set bit in mask0 marks a parameter that is still missing, and -1 starts with every
        // bit set; reading "result" clears bit 0, so -1 and 1.inv() gives -2.
        var mask0 = -1
        var result: Boolean? = false

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here instead of falling back to the default value; if the
                    // key appears twice, the last value wins and the mask does not change.
                    result =
                        booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "result",
                            "result",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All values were present: use the primary constructor directly.
        if (mask0 == -2) {
            return SwitchCommandBean(result as Boolean)
        }

        // If "result" was absent, mask0 stays -1. The default-argument constructor then sees bit 0
        // set, ignores the placeholder false and uses the declared default.
        val localConstructor: Constructor<SwitchCommandBean>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor =
                SwitchCommandBean::class.java.getDeclaredConstructor(
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            // The field is volatile but no lock is taken, so several first calls at the same
            // moment may each look up and store the constructor.
            this.constructorRef = constructor
            constructor.newInstance(result, mask0, null)
        } else {
            localConstructor.newInstance(result, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: SwitchCommandBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("result")
        booleanAdapter.toJson(writer, value_.result)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity of 39 is 21 characters for "GeneratedJsonAdapter(", 17 for the type name
        // and 1 for ')'.
        val sb = StringBuilder(39)
        sb.append("GeneratedJsonAdapter(").append("SwitchCommandBean").append(')')
        return sb.toString()
    }
}
