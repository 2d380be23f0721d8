/*
 * Converts FootmarkPointBean to and from a JSON object with Moshi, one property per key. fromJson
 * matches keys through options and decodes each value with a delegate adapter for its type. It
 * also records in a bit mask which of location, locatetime, speed and direction were present. When
 * all four were present it calls the constructor directly; otherwise it calls Kotlin's synthetic
 * defaults constructor, which is looked up once by reflection and cached in constructorRef. toJson
 * writes all seven keys in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class FootmarkPointBeanJsonAdapter(moshi: Moshi) : JsonAdapter<FootmarkPointBean>() {

    /**
     * selectName returns the position of a key in this list, so the when branches in fromJson
     * depend on this order: location is 0 and direction is 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "location", "locatetime",
        "longitude", "latitude", "arrivalTime", "speed", "direction"
    )

    /**
     * Each delegate is shared by every property of its value type, so stringAdapter also serves
     * arrivalTime and doubleAdapter also serves latitude.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "location")

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "locatetime")

    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "longitude")

    /**
     * The boxed Float type is used so that JSON null is accepted for speed and direction instead
     * of raising unexpectedNull.
     */
    private val floatAdapter: JsonAdapter<Float?> =
        moshi.adapter(Float::class.javaObjectType, emptySet(), "speed")

    /**
     * Caches the reflective lookup of the defaults constructor; volatile makes a reference written
     * by one thread visible to others, and a race at most repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<FootmarkPointBean>? = null

    override fun fromJson(reader: JsonReader): FootmarkPointBean {
        reader.beginObject()
        // 每一位表示对应的带默认值参数是否未被设置
        var mask0 = -1
        // Nullable locals mark properties not yet seen; locatetime starts at 0L because a
        // primitive needs a value, and only the mask tells whether it was read.
        var location: String? = null
        var locatetime: Long = (0L)
        var longitude: Double? = null
        var latitude: Double? = null
        var arrivalTime: String? = null
        var speed: Float? = null
        var direction: Float? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // 不认识的字段，我们选择跳过它
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    location =
                        stringAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("location", "location", reader)
                    // Clearing a bit records presence: location clears bit 0, locatetime bit 1
                    // (0xfffffffd), speed bit 5 (0xffffffdf) and direction bit 6 (0xffffffbf).
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    locatetime =
                        longAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("locatetime", "locatetime", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                // longitude, latitude and arrivalTime have no mask bit, so their absence is only
                // caught after the loop by missingProperty.
                2 -> longitude =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                3 -> latitude =
                    doubleAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                4 -> arrivalTime =
                    stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)

                5 -> {
                    // A JSON null here is stored as it is but still clears the bit, so the
                    // constructor receives null rather than its default.
                    speed = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    direction = floatAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffffff9c is -1 with bits 0, 1, 5 and 6 cleared (low byte 0x9c), so equality means all
        // four defaultable properties were read and the cast of location cannot fail. For example,
        // an object lacking only speed leaves bit 5 set, so mask0 is 0xffffffbc and the else
        // branch runs.
        if (mask0 == 0xffffff9c.toInt()) {
            // 所有带默认值的参数都已设置，直接调用构造函数
            return FootmarkPointBean(
                location = location as String,
                locatetime = locatetime,
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                arrivalTime = arrivalTime
                    ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
                speed = speed,
                direction = direction
            )
        } else {
            // 通过带默认值掩码的合成构造函数创建实例
            val localConstructor: Constructor<FootmarkPointBean> = this.constructorRef
                ?: FootmarkPointBean::class.java.getDeclaredConstructor(
                    String::class.java,
                    Long::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    Double::class.javaPrimitiveType,
                    String::class.java,
                    Float::class.javaObjectType,
                    Float::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // Arguments follow the parameter order of the lookup. For unread defaultable
            // properties the placeholder values (null, 0L) are replaced by defaults because their
            // mask bits are set, and the trailing null fills the marker parameter.
            return localConstructor.newInstance(
                location,
                locatetime,
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                arrivalTime ?: throw Util.missingProperty("arrivalTime", "arrivalTime", reader),
                speed,
                direction,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: FootmarkPointBean?) {
        // Null is rejected rather than written as JSON null; callers that need nulls wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All seven keys are written every time, in the same order as options.
        writer.beginObject()
        writer.name("location")
        stringAdapter.toJson(writer, value.location)
        writer.name("locatetime")
        longAdapter.toJson(writer, value.locatetime)
        writer.name("longitude")
        doubleAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value.latitude)
        writer.name("arrivalTime")
        stringAdapter.toJson(writer, value.arrivalTime)
        writer.name("speed")
        floatAdapter.toJson(writer, value.speed)
        writer.name("direction")
        floatAdapter.toJson(writer, value.direction)
        writer.endObject()
    }

    override fun toString(): String {
        // 39 is the exact length: 21 characters for the prefix, 17 for the class name and 1 for
        // the closing parenthesis.
        return buildString(39) {
            append("GeneratedJsonAdapter(").append("FootmarkPointBean").append(')')
        }
    }
}
