/*
 * Reads and writes SingleWeakCircleBean as a JSON object with "isShow", "position" and "radius",
 * using Moshi adapters for Boolean, LatLng and Double. fromJson rejects explicit nulls and tracks
 * the keys it read in a bit mask. It then calls the constructor directly or uses a cached
 * reflective constructor that applies Kotlin defaults for missing keys.
 */
package app.renratec.bind.response

import com.amap.api.maps.model.LatLng
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SingleWeakCircleBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SingleWeakCircleBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("isShow", "position", "radius")

    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter<Boolean>(Boolean::class.java, emptySet(), "isShow")

    private val latLngAdapter: JsonAdapter<LatLng> =
        moshi.adapter<LatLng>(LatLng::class.java, emptySet(), "position")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter<Double>(Double::class.java, emptySet(), "radius")

    @Volatile
    private var constructorRef: Constructor<SingleWeakCircleBean>? = null

    override fun fromJson(reader: JsonReader): SingleWeakCircleBean {
        // These values are placeholders: when a key is missing, its bit stays set and the
        // constructor uses the declared default instead.
        var isShow: Boolean = false
        var position: LatLng? = null
        var radius: Double = 0.0
        reader.beginObject()
        var `mask0`: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null throws rather than falling back to the default,
                    // because the property types are non-null.
                    isShow = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShow", "isShow", reader)
                    `mask0` = `mask0` and 1.inv()
                }

                1 -> {
                    position = latLngAdapter.fromJson(reader) ?: throw Util.unexpectedNull("position", "position", reader)
                    `mask0` = `mask0` and 2.inv()
                }

                2 -> {
                    radius = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("radius", "radius", reader)
                    `mask0` = `mask0` and 4.inv()
                }
            }
        }
        reader.endObject()
        // Bits 0 to 2 stand for isShow, position and radius. Example: JSON with only "radius"
        // gives -1 and ~4 = 0xfffffffb, so the reflective path runs and isShow and position become
        // false and LatLng(0.0, 0.0).
        if (`mask0` == 0xfffffff8.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SingleWeakCircleBean(
                isShow = isShow,
                position = position as LatLng,
                radius = radius
            )
        } else {
            val localConstructor: Constructor<SingleWeakCircleBean> = this.constructorRef ?:
                    SingleWeakCircleBean::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType, LatLng::class.java, Double::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Argument order must follow the parameter list: the three values, then the mask, then
            // null for the marker. A null position is passed only when its bit is set, and the
            // constructor then ignores it.
            return localConstructor.newInstance(isShow, position, radius, `mask0`, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: SingleWeakCircleBean?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isShow")
        booleanAdapter.toJson(writer, value_.isShow)
        writer.name("position")
        latLngAdapter.toJson(writer, value_.position)
        writer.name("radius")
        doubleAdapter.toJson(writer, value_.radius)
        writer.endObject()
    }

    /**
     * 42 is 21 prefix characters, 20 for the class name and 1 for the parenthesis.
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("SingleWeakCircleBean").append(')')
    }
}
