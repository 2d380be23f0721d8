/*
 * Converts UserCoordinate to and from a JSON object with seven named fields. fromJson reads the
 * object once and stores each recognised value in a local. It also clears that field's bit in an
 * Int mask. If every field was present it calls the primary constructor. Otherwise it finds the
 * defaults-aware constructor by reflection, caches it in constructorRef, and passes the mask so
 * that absent fields take their declared defaults. toJson always writes all seven fields in a
 * fixed order.
 */
package app.renratec.bind.framework.account

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserCoordinateJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCoordinate>() {
    /**
     * Names are matched by index, so this order must stay in step with the when branches in
     * fromJson (0 is longitude, 6 is smallIcon).
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "locationFlushTs",
            "moveTool", "speed", "smallIconType", "smallIcon")

    /**
     * Each delegate adapter is created once and reused; stringAdapter serves moveTool,
     * smallIconType and smallIcon alike.
     */
    private val doubleAdapter: JsonAdapter<Double> = moshi.adapter(Double::class.javaPrimitiveType, emptySet(),
            "longitude")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(),
            "locationFlushTs")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "moveTool")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "speed")

    /**
     * 缓存带默认参数的合成构造函数
     */
    @Volatile
    private var constructorRef: Constructor<UserCoordinate>? = null

    override fun toString() = "GeneratedJsonAdapter(${"UserCoordinate"})"

    /**
     * A JSON null for any present field throws through Util.unexpectedNull instead of falling back
     * to the default.
     */
    override fun fromJson(reader: JsonReader): UserCoordinate? {
        var result: Constructor<UserCoordinate>
        var longitude = 0.0
        var latitude = 0.0
        var locationFlushTs = 0L
        var speed = 0f
        // All bits start set, meaning use the default; reading all seven fields clears the low
        // seven bits, leaving -128.
        var mask = -1

        // These may still be null when passed in the reflective path, where their set mask bits
        // make the constructor substitute defaults.
        var moveTool: String? = null
        var smallIconType: String? = null
        var smallIcon: String? = null


        reader.beginObject()

        while (reader.hasNext()) {
            // selectName gives the index in options, or -1 for an unlisted name, whose value is
            // then discarded.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    longitude = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("longitude", "longitude", reader)
                    // 1.inv() keeps every bit except bit 0; later branches clear 2, 4, 8, 0x10,
                    // 0x20 and 0x40 in turn.
                    mask = mask and 1.inv()
                }
                1 -> {
                    latitude = doubleAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    locationFlushTs = longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locationFlushTs", "locationFlushTs", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    moveTool = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("moveTool", "moveTool", reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    speed = floatAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("speed", "speed", reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    smallIconType = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("smallIconType", "smallIconType", reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    smallIcon = stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("smallIcon", "smallIcon", reader)
                    mask = mask and 0x40.inv()
                }
            }
        }
        reader.endObject()

        if (mask == -128) {
            // 所有字段都已读取，直接调用主构造函数
            return UserCoordinate(
                    longitude = longitude,
                    latitude = latitude,
                    locationFlushTs = locationFlushTs,
                    moveTool = moveTool!!,
                    speed = speed,
                    smallIconType = smallIconType!!,
                    smallIcon = smallIcon!!
            )
        } else {
            val localConstructor: Constructor<UserCoordinate>? = this.constructorRef
            if (localConstructor == null) {
                // Example: JSON with only longitude and latitude leaves mask -4 (bits 2 to 6 set),
                // so the last five fields get defaults; the lookup lists the seven field types,
                // then the Int mask and the marker.
                result = UserCoordinate::class.java.getDeclaredConstructor(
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

                // Volatile so other threads see the cache; two first calls may each look it up,
                // but both store an equivalent constructor.
                this.constructorRef = result
            } else {
                result = localConstructor
            }
            // 通过带默认参数的合成构造函数实例化，缺失的字段取默认值
            val result1 = result.newInstance(
                    longitude,
                    latitude,
                    locationFlushTs,
                    moveTool,
                    speed,
                    smallIconType,
                    smallIcon,
                    mask,
                    null
            )
            return result1
        }
    }

    override fun toJson(writer: JsonWriter, value: UserCoordinate?) {
        if (value == null) {
            // Null is rejected rather than written as JSON null; callers that need null must wrap
            // this adapter with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            var coordinate = value
            writer.beginObject()

            writer.name("longitude")
            doubleAdapter.toJson(writer, coordinate.longitude)

            writer.name("latitude")
            doubleAdapter.toJson(writer, coordinate.latitude)

            writer.name("locationFlushTs")
            longAdapter.toJson(writer, coordinate.locationFlushTs)

            writer.name("moveTool")
            stringAdapter.toJson(writer, coordinate.moveTool)

            writer.name("speed")
            floatAdapter.toJson(writer, coordinate.speed)

            writer.name("smallIconType")
            stringAdapter.toJson(writer, coordinate.smallIconType)


            writer.name("smallIcon")
            stringAdapter.toJson(writer, coordinate.smallIcon)

            writer.endObject()
        }
    }
}
