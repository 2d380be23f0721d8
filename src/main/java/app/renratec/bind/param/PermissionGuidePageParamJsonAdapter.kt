/*
 * Converts PermissionGuidePageParam to and from JSON with the keys guideType and onlyLocation.
 * Reading records in a bit mask which keys appeared and rejects explicit nulls. With both keys
 * present it calls the primary constructor. Otherwise it calls a cached reflective
 * default-argument constructor, which uses the mask to fill absent fields with their declared
 * defaults. Writing always emits both keys.
 */
package app.renratec.bind.param

import enums.PermissionGuideType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionGuidePageParamJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PermissionGuidePageParam>() {
    private val options: JsonReader.Options = JsonReader.Options.of("guideType", "onlyLocation")

    private val guideTypeAdapter: JsonAdapter<PermissionGuideType> =
        moshi.adapter(PermissionGuideType::class.java, emptySet(), "guideType")

    private val onlyLocationAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "onlyLocation")

    /**
     * Set on the first read that lacks a key and reused afterwards; volatile so the cached
     * constructor is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<PermissionGuidePageParam>? = null

    override fun fromJson(reader: JsonReader): PermissionGuidePageParam {
        var guideType: PermissionGuideType? = null
        // Starts as false, not null, because the reflective constructor takes a primitive boolean
        // and cannot receive null. When the key is missing, the mask makes the constructor ignore
        // this value and use the default.
        var onlyLocation: Boolean? = false

        // All bits set at first; bit0 is cleared for guideType and bit1 for onlyLocation.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    guideType = guideTypeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("guideType", "guideType", reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    onlyLocation = onlyLocationAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("onlyLocation", "onlyLocation", reader)
                    mask0 = mask0 and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only when both keys were read does the mask equal -4, so the non-null assertions below
        // hold.
        if (mask0 == 0xFFFFFFFC.toInt()) {
            return PermissionGuidePageParam(
                guideType = guideType!!,
                onlyLocation = onlyLocation!!
            )
        }

        val ctor = constructorRef ?: PermissionGuidePageParam::class.java
            .getDeclaredConstructor(
                PermissionGuideType::class.java,
                Boolean::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            )
            .also { constructorRef = it }

        // Example: {"onlyLocation":true} leaves mask -2. The null for guideType is replaced by its
        // declared default, and onlyLocation is true.
        return ctor.newInstance(guideType, onlyLocation, mask0, null)
    }

    override fun toJson(writer: JsonWriter, param: PermissionGuidePageParam?) {
        if (param == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("guideType")
        guideTypeAdapter.toJson(writer, param.guideType)
        writer.name("onlyLocation")
        onlyLocationAdapter.toJson(writer, param.onlyLocation)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(${"PermissionGuidePageParam"})"

}
