/*
 * Serializes GrafanaReportGrantedBean to and from a JSON object with the keys key, desc and
 * enable. fromJson reads known keys by index, throws on an explicit JSON null for any of them,
 * skips the rest and clears one mask bit per field read. When all three arrive, it calls the
 * constructor directly. Otherwise it passes the mask to Kotlin's default-argument constructor,
 * found by reflection and cached in constructorRef, so absent fields take their declared defaults.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class GrafanaReportGrantedBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<GrafanaReportGrantedBean>() {
    private val options: JsonReader.Options =
        JsonReader.Options.of("key", "desc", "enable")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "key")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "enable")

    @Volatile
    private var constructorRef: Constructor<GrafanaReportGrantedBean>? = null

    override fun fromJson(reader: JsonReader): GrafanaReportGrantedBean {
        var key: String? = null
        var desc: String? = null
        // These are placeholder values. An absent field keeps its mask bit set, and the
        // default-argument constructor substitutes the declared default instead.
        var enable: Boolean? = false

        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    key = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "key", "key", reader
                    )
                    mask0 = mask0 and 0x0000_0001.inv()
                }
                1 -> {
                    desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "desc", "desc", reader
                    )
                    mask0 = mask0 and 0x0000_0002.inv()
                }
                2 -> {
                    enable = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "enable", "enable", reader
                    )
                    mask0 = mask0 and 0x0000_0004.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -8 is the mask with bits 0 to 2 cleared. With only "key" present, the mask is -2,
        // leaving desc and enable to their declared defaults.
        if (mask0 == -8) {
            // The casts cannot fail here, because reaching this branch means every field was read,
            // and the loop throws on null.
            return GrafanaReportGrantedBean(
                key = key as String,
                desc = desc as String,
                enable = enable!!,
            )
        } else {
            val constructorRef =
                this.constructorRef ?: GrafanaReportGrantedBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    String::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also {
                    this.constructorRef = it
                }
            val result = constructorRef.newInstance(
                key,
                desc,
                enable,
                mask0,
                null,
            )
            return result
        }
    }

    /**
     * Writes all three keys in a fixed order, even when they equal the defaults. A null value is
     * rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: GrafanaReportGrantedBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        stringAdapter.toJson(writer, value_.key)

        writer.name("desc")
        stringAdapter.toJson(writer, value_.desc)

        writer.name("enable")
        booleanAdapter.toJson(writer, value_.enable)

        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(GrafanaReportGrantedBean)"
    }
}
