/*
 * Converts SingleLocationOptionBean to and from a JSON object of seven keys, using Moshi's
 * streaming reader and writer and delegate adapters obtained once from the Moshi instance.
 * fromJson matches each key by its index in options and stores the value in a local. It also
 * clears one bit of a mask for each key it sees. After the object ends, the mask decides between
 * the plain constructor, used when every key was present, and a reflectively looked-up defaults
 * constructor that fills the absent parameters. toJson writes the same keys back in a fixed order.
 * The cached constructor is the only state kept across calls.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SingleLocationOptionBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SingleLocationOptionBean>() {
    /**
     * The order of these names fixes the index selectName returns, so index N here must match case
     * N in fromJson and bit N of the mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("source", "mode", "extraParam",
        "version", "validityPeriod", "interval", "compensatereason")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "source")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "mode")

    private val nullableIntAdapter: JsonAdapter<Int?> =
            moshi.adapter(Int::class.javaObjectType, emptySet(), "validityPeriod")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "interval")

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "compensateReason")

    /**
     * Looked up lazily on the first partial object and reused afterwards. If two threads race,
     * each may do the lookup once, and either result works.
     */
    @Volatile
    private var constructorRef: Constructor<SingleLocationOptionBean>? = null

    override fun fromJson(reader: JsonReader): SingleLocationOptionBean {
        // The starting values of mode and interval are only placeholders; when their key is
        // absent, the mask bit stays set and the constructor uses its own default instead.
        var source: String? = null
        var mode: Int? = 0
        var extraParam: String? = null
        var version: String? = null
        var validityPeriod: Int? = null
        var interval: Long? = 0L
        var compensateReason: String? = null
        // All 32 bits start set; bit N is cleared once the key with index N has been read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys not listed in options are consumed together with their values, so
                    // unknown keys never fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for a non-null field throws here, and the mask bit stays set.
                    source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
                        "source", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode",
                        reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
                2 -> {
                    extraParam = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extraParam", "extraParam", reader)
                    mask = mask and 0xFFFFFFFB.toInt()
                }
                3 -> {
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
                    mask = mask and 0xFFFFFFF7.toInt()
                }
                4 -> {
                    // validityPeriod and compensateReason accept an explicit JSON null, and it
                    // still clears their bit, so the value stays null rather than taking a
                    // default.
                    validityPeriod = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFEF.toInt()
                }
                5 -> {
                    interval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval", "interval", reader)
                    mask = mask and 0xFFFFFFDF.toInt()
                }
                6 -> {
                    compensateReason = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFBF.toInt()
                }
            }
        }
        reader.endObject()
        // This holds only when bits 0 to 6 are all cleared, meaning every key was present. For
        // example, JSON with only source and mode gives mask 0xFFFFFFFC, which sends the read to
        // the defaults constructor.
        if (mask == 0xFFFFFF80.toInt()) {
            return SingleLocationOptionBean(
                source = source!!,
                mode = mode!!,
                extraParam = extraParam!!,
                version = version!!,
                validityPeriod = validityPeriod,
                interval = interval!!,
                compensateReason = compensateReason,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            // The lookup matches the synthetic constructor Kotlin emits for default arguments: the
            // seven property types, then an Int bitmask, then the marker type.
            val constructor: Constructor<SingleLocationOptionBean> = localConstructor ?:
                    SingleLocationOptionBean::class.java.getDeclaredConstructor(
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        String::class.java,
                        String::class.java,
                        Int::class.javaObjectType,
                        Long::class.javaPrimitiveType,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
            .also {
                this.constructorRef = it
            }

            // The mask is passed as is, so every parameter whose bit is still set ignores the
            // placeholder passed here and takes its declared default; the trailing null fills the
            // marker slot.
            return constructor.newInstance(
                source,
                mode,
                extraParam,
                version,
                validityPeriod,
                interval,
                compensateReason,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: SingleLocationOptionBean?) {
        // Null is rejected, not written; callers that need nullable output must wrap the adapter
        // with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("source")
        stringAdapter.toJson(writer, value_.source)
        writer.name("mode")
        intAdapter.toJson(writer, value_.mode)
        writer.name("extraParam")
        stringAdapter.toJson(writer, value_.extraParam)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("validityPeriod")
        nullableIntAdapter.toJson(writer, value_.validityPeriod)
        writer.name("interval")
        longAdapter.toJson(writer, value_.interval)
        // The lowercase key matches index 6 of options, so written output reads back into
        // compensateReason.
        writer.name("compensatereason")
        nullableStringAdapter.toJson(writer, value_.compensateReason)
        writer.endObject()
    }

    /**
     * The capacity 46 is the exact length of the result: 21 characters of prefix, 24 of the class
     * name, plus one.
     */
    override fun toString(): String =
            buildString(46) { append("GeneratedJsonAdapter(").append("SingleLocationOptionBean").append(')') }
}
