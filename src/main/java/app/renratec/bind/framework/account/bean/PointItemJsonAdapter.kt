/*
 * Converts between JSON objects and PointItem values for Moshi, reading and writing seven
 * properties under the names in options. fromJson reads fields in any order into nullable locals
 * and clears one bit of mask for each field it sees. If all seven bits end up cleared, it calls
 * the PointItem constructor directly. Otherwise it calls a constructor found by reflection that
 * takes the mask and fills in defaults for the bits still set. That constructor is cached in
 * constructorRef after the first lookup, and toJson writes all seven properties back in a fixed
 * order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [PointItem]
 */
class PointItemJsonAdapter(moshi: Moshi) : JsonAdapter<PointItem>() {
    /**
     * The position of each name here is the index selectName returns, so case 0 is longitude and
     * case 6 is color; reordering this list means renumbering both the cases and the mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude", "latitude", "index", "speed", "watch", "maxSpeed", "color")

    /**
     * One String adapter serves longitude, latitude and color; the int adapter below is likewise
     * shared by index and watch.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
    emptySet(), "longitude")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
    emptySet(), "index")

    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType,
    emptySet(), "speed")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "maxSpeed")

    /**
     * Filled lazily on the first fromJson call that lacks a field. Threads that race may each do
     * the lookup, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<PointItem>? = null

    /**
     * The capacity 31 is the exact length of the result: 21 characters for the prefix, 9 for
     * PointItem, 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(31) {
        append("GeneratedJsonAdapter(").append("PointItem").append(')')
    }

    override fun fromJson(reader: JsonReader): PointItem {
        var longitude: String? = null
        var latitude: String? = null
        // The primitive locals start non-null because newInstance must unbox them for primitive
        // parameters; when the field is absent, the set mask bit makes the constructor ignore this
        // placeholder.
        var index: Int? = 0
        var speed: Float? = 0.0f

        var watch: Int? = 0
        var maxSpeed: Boolean? = false

        var color: String? = null
        // All bits start set, meaning every parameter is missing; each field read clears its own
        // bit.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and clearing its bit again has no
            // further effect.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null here throws the exception built by Util.unexpectedNull instead
                    // of storing null, because the property is non-null.
                    longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude",
                            "longitude", reader)
                    // For example, if only longitude and latitude arrive, mask ends as -1 with
                    // bits 0x1 and 0x2 cleared, so bits 0x4 through 0x40 tell the constructor to
                    // use defaults for the other five.
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude",
                            "latitude", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
                            reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    speed = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("speed", "speed",
                            reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    watch = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("watch", "watch",
                            reader)

                    mask = mask and 0x10.inv()
                }
                5 -> {
                    maxSpeed = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("maxSpeed", "maxSpeed",
                            reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color",
                            reader)
                    mask = mask and 0x40.inv()
                }
            }

        }
        reader.endObject()
        // Only when all seven low bits are cleared, so mask equals the inverse of 0x7f, are the
        // non-null assertions below sure to hold.
        if (mask == 0x7f.inv()) {
            // All parameters are present
            return PointItem(
                    longitude = longitude!!,
                    latitude = latitude!!,
                    index = index!!,
                    speed = speed!!,
                    watch = watch!!,
                    maxSpeed = maxSpeed!!,
                    color = color!!
            )
        } else {
            // The parameter list is the seven property types followed by the Int mask and the
            // marker type, matching the constructor Kotlin emits for default arguments.
            val localConstructor: Constructor<PointItem> = this.constructorRef ?:
            PointItem::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Float::class.javaPrimitiveType,Int::class.javaPrimitiveType,Boolean::class.javaPrimitiveType,String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Fields that were never read are passed as their initial placeholders or null; the
            // set bits in mask keep the constructor from using them.
            return localConstructor.newInstance(
                    longitude,
                    latitude,
                    index,
                    speed,
                    watch,
                    maxSpeed,
                    color,
                    mask,
                    /* DefaultConstructorMarker */null
            )
        }
    }

    /**
     * A null item is rejected, so callers needing null support must wrap this adapter with
     * nullSafe.
     */
    override fun toJson(writer: JsonWriter, item: PointItem?) {
        if (item == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written, even one that equals its default, so a written PointItem
        // always carries all seven names.
        writer.beginObject()
        writer.name("longitude")
        stringAdapter.toJson(writer, item.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, item.latitude)
        writer.name("index")
        intAdapter.toJson(writer, item.index)
        writer.name("speed")
        floatAdapter.toJson(writer, item.speed)

        writer.name("watch")
        intAdapter.toJson(writer, item.watch)
        writer.name("maxSpeed")
        booleanAdapter.toJson(writer, item.maxSpeed)

        writer.name("color")
        stringAdapter.toJson(writer, item.color)

        writer.endObject()
    }
}
