/*
 * Converts LoverVOIPBean to and from a JSON object with keys "ret" and "sendTime", using Moshi's
 * primitive Boolean and Long adapters. fromJson tracks the keys it has read in mask0. It then
 * picks either the direct constructor or a cached reflective defaults constructor. toJson always
 * writes both keys.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LoverVOIPBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LoverVOIPBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("ret", "sendTime")

    private val retAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "ret")

    private val sendTimeAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "sendTime")

    @Volatile
    private var constructorRef: Constructor<LoverVOIPBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"LoverVOIPBean"})"

    override fun fromJson(reader: JsonReader): LoverVOIPBean {
        // These starting values only act as placeholders. Whenever a key is missing, its mask bit
        // stays set and the constructor substitutes the declared default, which is the same false
        // or 0L.
        var ret: Boolean? = false
        var sendTime: Long? = 0L
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ret = retAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("ret", "ret", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    sendTime = sendTimeAdapter.fromJson(reader) ?:
                            throw Util.unexpectedNull("sendTime", "sendTime", reader)
                    mask0 = mask0 and -3
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 means bits 0 and 1 were both cleared. Example: {"sendTime": 5} leaves mask0 = -2, so
        // the else branch builds the bean with ret defaulted to false and sendTime set to 5.
        if (mask0 == -4) {
            @Suppress("UNCHECKED_CAST")
            return LoverVOIPBean(
                ret = ret as Boolean,
                sendTime = sendTime as Long
            )
        } else {
            // The reflective signature must list boolean, long, the int mask and the marker in
            // that order, matching the defaults constructor of this two-property class. Adding or
            // reordering a property changes it.
            val localConstructor: Constructor<LoverVOIPBean> =
                this.constructorRef ?:
                        LoverVOIPBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                        Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                ret,
                sendTime,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: LoverVOIPBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ret")
        retAdapter.toJson(writer, value.ret)
        writer.name("sendTime")
        sendTimeAdapter.toJson(writer, value.sendTime)
        writer.endObject()
    }
}
