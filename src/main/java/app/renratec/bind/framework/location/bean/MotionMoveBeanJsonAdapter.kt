/*
 * Converts a MotionMoveBean to and from a JSON object with the keys "time" and "extra". fromJson
 * requires time and throws when it is missing or null. It tracks only extra in mask0, because
 * extra is the one parameter with a default; when extra is absent, the reflectively found defaults
 * constructor, cached in constructorRef, lets the bean supply the default. toJson writes both keys
 * back in the same order.
 */
package app.renratec.bind.framework.location.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Moshi JSON adapter for [MotionMoveBean].
 */
class MotionMoveBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MotionMoveBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("time",
            "extra")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "time")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "extra")

    @Volatile
    private var constructorRef: Constructor<MotionMoveBean>? = null

    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("MotionMoveBean").append(')')
    }

    override fun fromJson(reader: JsonReader): MotionMoveBean {
        reader.beginObject()
        var time: Long? = null
        var extra: String? = null
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // No mask bit is cleared here, because time has no default for the mask to
                    // select.
                    time = longAdapter.fromJson(reader)
                    if (time == null) {
                        throw Util.unexpectedNull("time", "time", reader)
                    }
                }
                1 -> {
                    extra = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffffd has every bit set except bit 1, the bit for extra, and time leaves bit 0 set
        // in every case. This branch therefore runs exactly when extra was read, even as null, and
        // the other branch runs when extra was absent.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            if (time == null) {
                throw Util.missingProperty("time", "time", reader)
            }
            return MotionMoveBean(
                    time.toLong(),
                    extra
            )
        } else {
            // The extra Int parameter is the mask, and it is followed by Util.DEFAULT_CONSTRUCTOR_MARKER, so the argument
            // list must stay (Long, String, mask, null).
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef
                    ?: MotionMoveBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
                            String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it
            }
            // The constructor is looked up and cached before this check, so a body without time
            // still triggers the lookup once before throwing.
            if (time == null) {
                throw Util.missingProperty("time", "time", reader)
            }
            return localConstructor.newInstance(time.toLong(), extra, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: MotionMoveBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("time")
        longAdapter.toJson(writer, value_.time)
        writer.name("extra")
        stringAdapter.toJson(writer, value_.extra)
        writer.endObject()
    }
}
