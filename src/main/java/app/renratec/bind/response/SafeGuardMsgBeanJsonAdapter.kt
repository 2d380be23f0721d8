/*
 * Converts between a JSON object with one "data" key and SafeGuardMsgBean, handing the nested
 * value to the SafeGuardLoverMsgBean adapter from Moshi. fromJson records in a bit mask whether
 * "data" was read, then calls the constructor directly or through a cached reflective defaults
 * constructor; toJson writes the single key back.
 */
package app.renratec.bind.response

import app.renratec.bind.singleton.liveactivity.SafeGuardLoverMsgBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SafeGuardMsgBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SafeGuardMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    private val dataAdapter: JsonAdapter<SafeGuardLoverMsgBean> =
        moshi.adapter<SafeGuardLoverMsgBean>(SafeGuardLoverMsgBean::class.java, emptySet(), "data")

    @Volatile
    private var constructorRef: Constructor<SafeGuardMsgBean>? = null

    override fun fromJson(reader: JsonReader): SafeGuardMsgBean {
        reader.beginObject()
        var data: SafeGuardLoverMsgBean? = null
        // Each bit starts set and is cleared when its parameter is read; a JSON null for "data" is
        // accepted and still clears the bit.
        var `mask0`: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    data = dataAdapter.fromJson(reader)
                    `mask0` = `mask0` and 1.inv()
                }
            }
        }
        reader.endObject()
        // Example: reading "data" turns -1 into 0xfffffffe; with no "data" key the mask stays -1
        // and the reflective path lets the class apply its default.
        if (`mask0` == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SafeGuardMsgBean(
                data = data
            )
        } else {
            // Kotlin's defaults constructor takes the values, the mask and a marker; it is looked
            // up once and kept in the volatile field for later calls.
            val localConstructor: Constructor<SafeGuardMsgBean> = this.constructorRef ?:
                    SafeGuardMsgBean::class.java.getDeclaredConstructor(SafeGuardLoverMsgBean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(data, `mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SafeGuardMsgBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        dataAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    /**
     * Capacity 38 is 21 prefix characters, 16 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("SafeGuardMsgBean").append(')')
    }
}
