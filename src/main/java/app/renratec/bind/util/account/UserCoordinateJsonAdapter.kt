/*
 * Reads and writes UserCoordinate JSON objects for Moshi. It matches seven keys through a
 * precomputed Options table and hands each value to a primitive or String adapter taken from the
 * Moshi instance. fromJson records which keys arrived in a bitmask. When all seven are present it
 * calls the normal constructor. Otherwise it passes the mask to Kotlin's synthetic defaults
 * constructor, found once by reflection and cached, so absent keys get the data class defaults.
 * toJson writes all seven keys in declaration order.
 */
package app.renratec.bind.util.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserCoordinateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCoordinate>() {
    /**
     * Index order here drives fromJson: position 0 (longitude) through 6 (smallIcon) selects both
     * the when branch and the mask bit 1 shl index.
     */
    private val options: Options = Options.of("longitude", "latitude", "locationFlushTs",
        "moveTool", "speed", "smallIconType", "smallIcon")

    /**
     * Shared by longitude and latitude.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "longitude")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "locationFlushTs")

    /**
     * Shared by moveTool, smallIconType and smallIcon.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "moveTool")

    private val floatAdapter:JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "speed")

    /**
     * Caches the synthetic constructor across calls; volatile makes one thread's write visible to
     * others, and a race only means the reflective lookup runs twice.
     */
    @Volatile
    private var constructorRef: Constructor<UserCoordinate>? = null
    override fun fromJson(reader: JsonReader): UserCoordinate {
        // These starting values matter only for keys that never appear, and those are ignored
        // because their mask bit stays set.
        var longitude: Double? = 0.0
        var latitude: Double? = 0.0
        var locationFlushTs: Long? = 0L
        var  moveTool: String? = null
        var  speed: Float? = 0.0f
        var  smallIconType: String? = null
        var  smallIcon: String? = null
        // All bits set means every parameter still takes its default; each parsed key clears its
        // bit, e.g. only longitude and speed present gives -1 and ~0x01 and ~0x10 = 0xffffffee.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and dropped so the reader stays positioned on the
                    // next name.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws instead of falling back to the default; a repeated
                    // key just overwrites the earlier value and its bit stays cleared.
                    longitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "longitude",
                        "longitude",
                        reader
                    )
                    mask = mask and 0x00000001.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "latitude",
                        "latitude",
                        reader
                    )
                    mask = mask and 0x00000002.inv()
                }
                2 -> {
                    locationFlushTs = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "locationFlushTs",
                        "locationFlushTs",
                        reader
                    )
                    mask = mask and 0x00000004.inv()
                }
                3 -> {
                    moveTool = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "moveTool",
                        "moveTool",
                        reader
                    )
                    mask = mask and 0x00000008.inv()
                }
                4 -> {
                    speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "speed",
                        "speed",
                        reader
                    )
                    mask = mask and 0x00000010.inv()
                }
                5 -> {
                    smallIconType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smallIconType",
                        "smallIconType",
                        reader
                    )
                    mask = mask and 0x00000020.inv()
                }
                6 -> {
                    smallIcon = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "smallIcon",
                        "smallIcon",
                        reader
                    )
                    mask = mask and 0x00000040.inv()
                }
            }
        }
        reader.endObject()
        // 0xffffff80 is -1 with the low seven bits cleared, reached only when every key was read,
        // so no defaults are needed.
        if (mask == 0xffffff80.toInt()) {
            return UserCoordinate(
                longitude = longitude!!,
                latitude = latitude!!,
                locationFlushTs = locationFlushTs!!,
                moveTool = moveTool as String,
                speed = speed!!,
                smallIconType = smallIconType as String,
                smallIcon = smallIcon as String
            )
        } else {
            val localConstructor: Constructor<UserCoordinate>? = constructorRef
            val constructor: Constructor<UserCoordinate>
            if (localConstructor == null) {
                // The parameter list is the seven properties, then the Int mask and the marker
                // type that Kotlin adds to a constructor with default arguments.
                constructor = UserCoordinate::class.java.getDeclaredConstructor(
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType,
                    String::class.java,
                    Float::class.javaPrimitiveType,
                    String::class.java,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            } else {
                constructor = localConstructor
            }
            // Set bits in mask make the constructor substitute defaults, so the null Strings left
            // for missing keys are never stored; the marker slot takes null.
            return constructor.newInstance(longitude,
                latitude,
                locationFlushTs,
                moveTool,
                speed,
                smallIconType,
                smallIcon,
                mask,
                null)
        }
    }

    /**
     * Writes every property, defaults included, so the output always carries all seven keys.
     */
    override fun toJson(writer: JsonWriter, value_: UserCoordinate?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("locationFlushTs")
        longAdapter.toJson(writer, value_.locationFlushTs)
        writer.name("moveTool")
        stringAdapter.toJson(writer, value_.moveTool)
        writer.name("speed")
        floatAdapter.toJson(writer, value_.speed)
        writer.name("smallIconType")
        stringAdapter.toJson(writer, value_.smallIconType)
        writer.name("smallIcon")
        stringAdapter.toJson(writer, value_.smallIcon)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 36 is the exact result length: 21 characters of prefix, 14 of type name, 1
        // closing parenthesis.
        return buildString(36) {
            append("GeneratedJsonAdapter(")
            append("UserCoordinate")
            append(')')
        }
    }
}
