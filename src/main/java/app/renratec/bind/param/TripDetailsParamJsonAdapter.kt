/*
 * Converts TripDetailsParam to and from JSON with the keys isSelf and locationIdEnd. Reading
 * tracks present keys in a bit mask and throws on explicit nulls. With both keys it uses the
 * primary constructor. Otherwise it uses a cached reflective default-argument constructor, whose
 * mask swaps in the declared defaults for missing fields. Writing always emits both keys in a
 * fixed order.
 */
package app.renratec.bind.param

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TripDetailsParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TripDetailsParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isSelf", "locationIdEnd")

    private val isSelfAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isSelf")

    private val locationIdEndAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.java, emptySet(), "locationIdEnd")

    /**
     * Filled by the first read that misses a key, then reused; volatile for visibility across
     * threads.
     */
    @Volatile
    private var constructorRef: Constructor<TripDetailsParam>? = null

    override fun fromJson(reader: JsonReader): TripDetailsParam {
        // 這兩欄在 Kotlin 是非空、且「有預設值」→ 需要追蹤是否出現
        var isSelf: Boolean? = false
        // Both locals start non-null because the reflective constructor takes a primitive boolean
        // and a primitive long, which cannot be null. When a key is absent, its mask bit makes the
        // constructor ignore the placeholder.
        var locationIdEnd: Long? = 0L

        // All bits set at first; bit0 is cleared for isSelf and bit1 for locationIdEnd.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isSelf = isSelfAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isSelf", "isSelf", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    locationIdEnd = locationIdEndAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("locationIdEnd", "locationIdEnd", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    // Unknown names, for which selectName returns -1, are skipped together with
                    // their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // presence 齊全 → 直接用主建構式
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return TripDetailsParam(
                isSelf = isSelf!!,
                locationIdEnd = locationIdEnd!!
            )
        }

        // 有缺漏使用 ctor([ Boolean, Long, int(mask), DefaultConstructorMarker ])
        val ctor = constructorRef ?: TripDetailsParam::class.java
            .getDeclaredConstructor(
                Boolean::class.java,
                Long::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // Example: {"isSelf":true} leaves mask -2. isSelf is true, and locationIdEnd takes its
        // declared default regardless of the 0L passed.
        return ctor.newInstance(isSelf, locationIdEnd, mask0, null)
    }

    override fun toJson(writer: JsonWriter, param: TripDetailsParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isSelf")
        isSelfAdapter.toJson(writer, param.isSelf)
        writer.name("locationIdEnd")
        locationIdEndAdapter.toJson(writer, param.locationIdEnd)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"TripDetailsParam"})"
}
