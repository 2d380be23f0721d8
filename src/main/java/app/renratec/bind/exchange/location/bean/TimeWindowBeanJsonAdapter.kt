/*
 * Converts TimeWindowBean to and from JSON with a single "timeWindowSec" integer key. fromJson
 * reads the key through an Int adapter and marks its presence by clearing bit 0 of a mask. It then
 * builds the bean directly, or through the cached defaults constructor when the key was absent, so
 * that the class default of 60 takes effect.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TimeWindowBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<TimeWindowBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("timeWindowSec")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "timeWindowSec")

    @Volatile
    private var constructorRef: Constructor<TimeWindowBean>? = null

    override fun fromJson(reader: JsonReader): TimeWindowBean {
        // 0 is a placeholder; if the key is missing, bit 0 stays set and the constructor
        // substitutes 60, not 0.
        var timeWindowSec: Int? = 0
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null throws here rather than using the default.
                    timeWindowSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "timeWindowSec", "timeWindowSec", reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // Only an object that contained timeWindowSec gets here. For example, {"other":1} leaves
        // mask at -1 and yields timeWindowSec 60 through the reflective path.
        return if (mask == 0xFFFFFFFE.toInt()) {
            TimeWindowBean(timeWindowSec = timeWindowSec!!)
        } else {
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
            // Kotlin's defaults constructor takes the Int value, an Int bitmask and the marker;
            // the first lookup is cached.
            val constructor: Constructor<TimeWindowBean> = localConstructor ?:
                    TimeWindowBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }

            constructor.newInstance(timeWindowSec, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TimeWindowBean?) {
        // Null values must go through nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("timeWindowSec")
        intAdapter.toJson(writer, value_.timeWindowSec)
        writer.endObject()
    }

    /**
     * 36 is the exact length of the result.
     */
    override fun toString(): String =
            buildString(36) { append("GeneratedJsonAdapter(").append("TimeWindowBean").append(')') }
}
