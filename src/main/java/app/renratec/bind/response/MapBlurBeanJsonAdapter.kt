/*
 * Reads and writes MapBlurBean as a JSON object with the keys isShow and alpha. fromJson clears
 * bit 0 or bit 1 of a mask for each key it reads. When both keys arrived it uses the primary
 * constructor; otherwise it calls the cached reflective defaults constructor, so absent keys take
 * the class defaults.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MapBlurBeanJsonAdapter(moshi: Moshi) : JsonAdapter<MapBlurBean>() {
    @Volatile
    private var constructorRef: Constructor<MapBlurBean>? = null

    private val options: JsonReader.Options = JsonReader.Options.of("isShow", "alpha")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isShow")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "alpha")

    override fun fromJson(reader: JsonReader): MapBlurBean {
        var isShow: Boolean? = false
        var alpha: Float? = 0f
        reader.beginObject()
        // Each set bit marks a constructor parameter that still needs its default value.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null for either key throws instead of falling back to the default.
                    isShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShow", "isShow", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    alpha = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("alpha", "alpha", reader)
                    mask = mask and 2.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -4 is -1 with bits 0 and 1 cleared, so both keys were present. For example, input with
        // only alpha 0.5 leaves mask at -2 with bit 0 set, so isShow takes its default of false.
        if (mask == -4) {
            return MapBlurBean(
                isShow = isShow as Boolean,
                alpha = alpha as Float,
            )
        }
        val localConstructor: Constructor<MapBlurBean> = constructorRef
            ?: MapBlurBean::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // The trailing null fills the marker parameter that identifies the synthetic constructor.
        return localConstructor.newInstance(isShow, alpha, mask, null)
    }

    override fun toJson(writer: JsonWriter, value: MapBlurBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isShow")
        booleanAdapter.toJson(writer, value.isShow)
        writer.name("alpha")
        floatAdapter.toJson(writer, value.alpha)
        writer.endObject()
    }

    /**
     * 33 is the exact length of GeneratedJsonAdapter(MapBlurBean).
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("MapBlurBean").append(')')
    }
}
