/*
 * Reads and writes FootprintDateItemIntent as a JSON object with the keys isSelected, top, bottom,
 * title and data. fromJson walks the keys, decodes each one through the adapter for its type and
 * clears one mask bit per key it reads. When all five keys were read, it calls the primary
 * constructor. Otherwise it reflects on the Kotlin default-arguments constructor and passes the
 * mask, so absent properties take their declared defaults. toJson writes all five keys in a fixed
 * order.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class FootprintDateItemIntentJsonAdapter(moshi: Moshi) : JsonAdapter<FootprintDateItemIntent>() {
    /**
     * The index order here must match the when branches in fromJson: selectName returns 0 for
     * isSelected through 4 for data, and -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isSelected", "top", "bottom", "title", "data")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(
            Boolean::class.javaPrimitiveType!!,
            emptySet(),
            "isSelected"
        )
    /**
     * top, bottom and title share this Any adapter, so their decoded values are whatever Moshi
     * produces for an untyped JSON value.
     */
    private val anyAdapter: JsonAdapter<Any> =
        moshi.adapter(
            Any::class.java,
            emptySet(),
            "top"
        )
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "data"
        )
    @Volatile
    private var constructorRef: Constructor<FootprintDateItemIntent>? = null

    override fun fromJson(reader: JsonReader): FootprintDateItemIntent {
        reader.beginObject()
        // Starts as false rather than null because the default constructor takes a primitive
        // boolean, which cannot receive null when the key is absent.
        var selected: Boolean? = false
        var top: Any? = null
        var bottom: Any? = null
        var title: Any? = null
        var data: String? = null
        // Starts with all bits set; bit i is cleared once the property at options index i is read,
        // and a bit still set tells the default constructor to use that parameter's default.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields never
                    // fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws a JsonDataException instead of falling back to
                    // the default.
                    selected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "isSelected",
                        "isSelected",
                        reader
                    )
                    // Clears bit 0; the branches below clear bits 1 through 4 the same way.
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    top = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("top", "top", reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    bottom = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bottom", "bottom", reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    title = anyAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
                    mask = mask and 0xffffffef.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffffe0 is -1 with the low five bits cleared, so this branch runs only when every key
        // was read, and the non-null assertions below cannot fail.
        if (mask == 0xffffffe0.toInt()) {
            return FootprintDateItemIntent(
                isSelected = selected!!,
                top = top!!,
                bottom = bottom!!,
                title = title!!,
                data = data!!
            )
        } else {
            // Some properties were absent: use the synthetic constructor that applies defaults.
            val localConstructor =
                constructorRef
                    ?: FootprintDateItemIntent::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        Any::class.java, Any::class.java,
                        Any::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also {
                        // Stores the constructor so later partial objects skip the reflective
                        // lookup.
                        constructorRef = it
                    }
            // If only data was absent, bits 0 to 3 are cleared and mask is 0xfffffff0. Bit 4 stays
            // set, so data gets its default "" and the null passed for it is ignored.
            return localConstructor.newInstance(
                selected,
                top,
                bottom,
                title,
                data,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FootprintDateItemIntent?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            // All five keys are always written, defaults included, so the output reads back
            // through the all-present constructor path.
            writer.beginObject()
            writer.name("isSelected")
            booleanAdapter.toJson(writer, value.isSelected)
            writer.name("top")
            anyAdapter.toJson(writer, value.top)
            writer.name("bottom")
            anyAdapter.toJson(writer, value.bottom)
            writer.name("title")
            anyAdapter.toJson(writer, value.title)
            writer.name("data")
            stringAdapter.toJson(writer, value.data)
            writer.endObject()
        }
    }

    override fun toString(): String {
        // The capacity of 45 only presizes the builder; the result is
        // "GeneratedJsonAdapter(FootprintDateItemIntent)".
        val stringBuilder = StringBuilder(45)
        stringBuilder.append("GeneratedJsonAdapter(").append("FootprintDateItemIntent").append(')')
        return stringBuilder.toString()
    }
}
