/*
 * Reads and writes FrozenReportBean as a JSON object with the integer keys frozen_limit_time_sec
 * and active_limit_time_sec. fromJson matches keys against an options table, rejects a JSON null
 * for either key, skips unknown keys and marks present fields in a bit mask. If a field is
 * missing, it builds the object through the cached reflective default-argument constructor, so the
 * class's 60-second defaults apply. toJson always writes both keys.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class FrozenReportBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FrozenReportBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("frozen_limit_time_sec", "active_limit_time_sec")

    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "frozenLimitTimeSec")

    @Volatile
    private var constructorRef: Constructor<FrozenReportBean>? = null

    override fun fromJson(reader: JsonReader): FrozenReportBean {
        // The zeros are placeholders only. When a key is absent, its mask bit stays set and the
        // constructor ignores the placeholder.
        var frozenLimitTimeSec: Int? = 0
        var activeLimitTimeSec: Int? = 0

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    frozenLimitTimeSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "frozenLimitTimeSec", "frozen_limit_time_sec", reader
                    )
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    activeLimitTimeSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "activeLimitTimeSec", "active_limit_time_sec", reader
                    )
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared. For {"frozen_limit_time_sec": 30} alone, the
        // mask is -2, so activeLimitTimeSec falls back to its default of 60.
        if (mask0 == -4) {
            return FrozenReportBean(
                frozenLimitTimeSec = frozenLimitTimeSec!!,
                activeLimitTimeSec = activeLimitTimeSec!!,
            )
        } else {
            val constructorRef = this.constructorRef ?: FrozenReportBean::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also {
                this.constructorRef = it
            }
            val result = constructorRef.newInstance(
                frozenLimitTimeSec,
                activeLimitTimeSec,
                mask0,
                null,
            )
            return result
        }
    }

    override fun toJson(writer: JsonWriter, value_: FrozenReportBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("frozen_limit_time_sec")
        intAdapter.toJson(writer, value_.frozenLimitTimeSec)
        writer.name("active_limit_time_sec")
        intAdapter.toJson(writer, value_.activeLimitTimeSec)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FrozenReportBean)"
    }
}
