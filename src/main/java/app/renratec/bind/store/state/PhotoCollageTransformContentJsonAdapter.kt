/*
 * Reads and writes PhotoCollageTransformContent as a JSON object with four numeric keys, all
 * handled by one shared Double adapter. Reading records in a bitmask which keys appeared, skips
 * unknown keys and rejects a JSON null for any of the four. If all four appeared, the constructor
 * is called directly. Otherwise Kotlin's default-argument constructor is found by reflection,
 * cached in constructorRef and given the mask, so missing keys take their declared defaults.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PhotoCollageTransformContentJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PhotoCollageTransformContent>() {
    private val options: JsonReader.Options = JsonReader.Options.of("scale", "offsetX", "offsetY", "rotation")

    /**
     * One adapter serves all four keys because they share the Double type; "scale" is just the
     * field name passed with this lookup.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.java, emptySet(), "scale")

    @Volatile
    private var constructorRef: Constructor<PhotoCollageTransformContent>? = null

    override fun toString(): String = "GeneratedJsonAdapter(PhotoCollageTransformContent)"

    override fun fromJson(reader: JsonReader): PhotoCollageTransformContent {
        reader.beginObject()
        // These 0.0 values are placeholders so that newInstance can unbox each one into a
        // primitive double; where a mask bit stays set, the constructor uses the declared default
        // instead.
        var scale: Double? = 0.0
        var offsetX: Double? = 0.0
        var offsetY: Double? = 0.0
        var rotation: Double? = 0.0
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    scale = doubleAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("scale", "scale", reader)
                    }()
                    mask = mask and 1.inv()
                }

                1 -> {
                    offsetX = doubleAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("offsetX", "offsetX", reader)
                    }()
                    mask = mask and 2.inv()
                }

                2 -> {
                    offsetY = doubleAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("offsetY", "offsetY", reader)
                    }()
                    mask = mask and 4.inv()
                }

                3 -> {
                    rotation = doubleAdapter.fromJson(reader) ?: {
                        throw Util.unexpectedNull("rotation", "rotation", reader)
                    }()
                    mask = mask and 8.inv()
                }
            }
        }
        reader.endObject()

        // For {"scale":2.0} the mask ends as 0xfffffffe, not 0xfffffff0, so the reflective branch
        // runs. Bits 1 to 3 stay set, so offsetX, offsetY and rotation take their 0.0 defaults
        // while scale is 2.0.
        if (mask == 0xfffffff0.toInt()) {
            return PhotoCollageTransformContent(
                scale = scale!!,
                offsetX = offsetX!!,
                offsetY = offsetY!!,
                rotation = rotation!!,
            )
        } else {
            val localConstructor = constructorRef ?: PhotoCollageTransformContent::class.java.getDeclaredConstructor(
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }

            // The mask fills the extra int parameter and the trailing null fills the marker
            // parameter that selects the synthetic constructor.
            return localConstructor.newInstance(
                scale,
                offsetX,
                offsetY,
                rotation,
                mask,
                null,
            )
        }
    }

    /**
     * Writes every key, defaults included, so reading this output back takes the direct
     * constructor branch.
     */
    override fun toJson(writer: JsonWriter, value_: PhotoCollageTransformContent?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("scale")
        doubleAdapter.toJson(writer, value_.scale)
        writer.name("offsetX")
        doubleAdapter.toJson(writer, value_.offsetX)
        writer.name("offsetY")
        doubleAdapter.toJson(writer, value_.offsetY)
        writer.name("rotation")
        doubleAdapter.toJson(writer, value_.rotation)
        writer.endObject()
    }
}
