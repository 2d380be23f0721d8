/*
 * Converts XLogUploadConfigBean to and from JSON using the keys "numberOfDays" and "xlogdate".
 * Both fields are nullable, so neither read throws on a JSON null. Each key that is read clears
 * its bit in a mask. When both keys are present, fromJson calls the plain constructor. Otherwise
 * it passes the mask to the cached defaults constructor.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class XLogUploadConfigBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<XLogUploadConfigBean>() {
    /**
     * "xlogdate" is the JSON name of the XLogDate property, so index 1 maps that key to XLogDate.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("numberOfDays", "xlogdate")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "numberOfDays")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "XLogDate")

    @Volatile
    private var constructorRef: Constructor<XLogUploadConfigBean>? = null

    override fun fromJson(reader: JsonReader): XLogUploadConfigBean {
        // The starting nulls are placeholders; the constructor ignores them for any bit still set.
        var numberOfDays: Int? = null
        var XLogDate: String? = null
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit null is stored and still clears the bit, so it counts as
                    // present.
                    numberOfDays = nullableIntAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    // A missing key and an explicit null both produce a null XLogDate, because the
                    // declared default is also null.
                    XLogDate = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // The plain constructor runs only when both bits are cleared. For example,
        // {"numberOfDays":3} gives mask 0xFFFFFFFD, which takes the reflective path with XLogDate
        // defaulting to null.
        return if (mask == 0xFFFFFFFC.toInt()) {
            XLogUploadConfigBean(
                numberOfDays = numberOfDays,
                XLogDate = XLogDate,
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            // The constructor takes a boxed Int, a String, the Int mask and the marker, and is
            // cached after the first lookup.
            val constructor: Constructor<XLogUploadConfigBean> = localConstructor ?:
                    XLogUploadConfigBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                        String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            constructor.newInstance(numberOfDays, XLogDate, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: XLogUploadConfigBean?) {
        // Null values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("numberOfDays")
        nullableIntAdapter.toJson(writer, value_.numberOfDays)
        // The property is written under "xlogdate", the same name fromJson reads. Whether a null
        // value is emitted depends on the writer's serializeNulls setting.
        writer.name("xlogdate")
        nullableStringAdapter.toJson(writer, value_.XLogDate)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the returned string.
     */
    override fun toString(): String =
            buildString(42) { append("GeneratedJsonAdapter(").append("XLogUploadConfigBean").append(')') }
}
