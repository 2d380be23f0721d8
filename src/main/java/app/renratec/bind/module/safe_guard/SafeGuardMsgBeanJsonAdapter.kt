/*
 * Reads and writes SafeGuardMsgBean as a JSON object whose only known key is data, passing the
 * payload to Moshi's adapter for SafeGuardLoverMsgBean. fromJson clears a mask bit when data
 * appears. With the key present it calls the primary constructor; otherwise a constructor looked
 * up by reflection and cached in a volatile field applies the null default. toJson always writes
 * the data key and throws on a null bean.
 */
package app.renratec.bind.module.safe_guard

import app.renratec.bind.module.safe_guard.network.SafeGuardLoverMsgBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<SafeGuardMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")
    private val dataAdapter: JsonAdapter<SafeGuardLoverMsgBean> =
        moshi.adapter(SafeGuardLoverMsgBean::class.java, emptySet(), "data")
    @Volatile
    private var constructorRef: Constructor<SafeGuardMsgBean>? = null
    override fun fromJson(reader: JsonReader): SafeGuardMsgBean {
        var result: SafeGuardMsgBean? = null
        var localConstructor: Constructor<SafeGuardMsgBean>?
        reader.beginObject()

        var data: SafeGuardLoverMsgBean? = null
        // Only bit 0 is used; it is cleared when the data key is read.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here is accepted and kept as null, since no null check is made.
                    data = dataAdapter.fromJson(reader)

                    mask = mask and 1.inv()
                }
            }
        }
        reader.endObject()
        // The property was read, so the primary constructor can be used directly
        if (mask == 0xfffffffe.toInt()) {
            result = SafeGuardMsgBean(
                data
            )
        } else {
            // Example: {} leaves the mask at -1, so this branch runs and data takes its default
            // null.
            localConstructor = constructorRef
            if (localConstructor == null) {
                localConstructor = SafeGuardMsgBean::class.java.getDeclaredConstructor(
                    SafeGuardLoverMsgBean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            result = localConstructor.newInstance(
                data,
                mask,
                null
            )
        }
        return result
    }

    override fun toJson(writer: JsonWriter, value_: SafeGuardMsgBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("data")
        // A null data is passed to the payload adapter unchanged.
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 38 is the exact length of GeneratedJsonAdapter(SafeGuardMsgBean).
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("SafeGuardMsgBean").append(')')
        return sb.toString()
    }
}
