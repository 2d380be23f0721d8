/*
 * Converts between ServerRtcMsgBean and a JSON object with one nullable "data" key. Unlike the
 * other adapters, it accepts a JSON null for data. A missing key makes fromJson go through the
 * reflective default-argument constructor, cached in constructorRef, so that data gets its
 * declared default.
 */
package app.renratec.bind.framework.message.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [ServerRtcMsgBean]
 *
 */
class ServerRtcMsgBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ServerRtcMsgBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * The type is String? so that fromJson can return null without throwing.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "data",
        )

    @Volatile
    private var constructorRef: Constructor<ServerRtcMsgBean>? = null

    override fun fromJson(reader: JsonReader): ServerRtcMsgBean {
        var mask0 = -1
        var data: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null still clears bit 0, so the bean gets data = null. Only a missing
                    // key yields the default "".
                    data = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All values were present: use the primary constructor directly.
        if (mask0 == -2) {
            return ServerRtcMsgBean(data)
        }

        // With the key absent, mask0 is -1 and the null in data is only a placeholder that the
        // default-argument constructor ignores.
        val localConstructor: Constructor<ServerRtcMsgBean>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor =
                ServerRtcMsgBean::class.java.getDeclaredConstructor(
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            this.constructorRef = constructor
            constructor.newInstance(data, mask0, null)
        } else {
            localConstructor.newInstance(data, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: ServerRtcMsgBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("data")
        // data may be null, and the nullable adapter passes that on to the writer.
        stringAdapter.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is 21 characters for the prefix, 16 for the type name and 1 for ')'.
        val sb = StringBuilder(38)
        sb.append("GeneratedJsonAdapter(").append("ServerRtcMsgBean").append(')')
        return sb.toString()
    }
}
