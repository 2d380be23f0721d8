/*
 * Converts ParentPoi to and from a JSON object with Moshi. fromJson walks the object's keys and
 * matches each against options by index. It reads each value with one of three delegate adapters
 * and clears that property's bit in mask0. Afterwards it calls the plain constructor if every key
 * was seen, or else a cached reflective constructor that fills in defaults. toJson writes all
 * eight keys in the same order as options, and the only state kept between calls is the cached
 * constructor.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ParentPoiJsonAdapter(moshi: Moshi) : JsonAdapter<ParentPoi>() {
    public override fun toString(): String = buildString(31) {
            append("GeneratedJsonAdapter(").append("ParentPoi").append(')') }

    /**
     * A key's index here is both its when-branch number in fromJson and its mask bit, 1 shl index,
     * so reordering keys means renumbering both places.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addr", "direction", "distance",
            "name", "point", "popularity_level", "tag", "uid")

    /**
     * This single String adapter reads and writes all six string keys, not only addr.
     */
    private val addrAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "addr")

    private val distanceAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "distance")

    private val pointAdapter: JsonAdapter<PointX?> = moshi.adapter(PointX::class.java, emptySet(),
            "point")

    /**
     * Set on the first object that lacks a key and reused afterwards. It is volatile so a
     * constructor stored by one thread is seen by others, though two threads may each look it up
     * once.
     */
    @Volatile
    private var constructorRef: Constructor<ParentPoi>? = null

    override fun fromJson(reader: JsonReader): ParentPoi {
        var addr: String? = null
        var direction: String? = null
        var distance: Int? = null
        var name: String? = null
        var point: PointX? = null
        var popularityLevel: String? = null
        var tag: String? = null
        var uid: String? = null
        // A bit stays set for every property missing from the JSON, so its default is used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A duplicate key overwrites the earlier value, and its bit is already clear. An
            // explicit JSON null is stored as null and still clears the bit, so that property ends
            // up null rather than taking its default.
            when (reader.selectName(options)) {
                0 -> {
                    addr = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    direction = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    distance = distanceAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    name = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    point = pointAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    popularityLevel = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    tag = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    uid = addrAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // ~255 means the low eight bits, one per property, are all clear. Example:
        // {"name":"A","uid":"u"} leaves mask0 as ~136, so the else branch runs and the other six
        // properties take their defaults.
        return if (mask0 == 255.inv()) {
            ParentPoi(
                addr = addr,
                direction = direction,
                distance = distance,
                name = name,
                point = point,
                popularityLevel = popularityLevel,
                tag = tag,
                uid = uid
            )
        } else {
            // Looks up the Kotlin default-arguments constructor: the eight properties, then the
            // int mask and a marker. Each set bit makes it ignore the null passed for that
            // position and use the declared default.
            val localConstructor: Constructor<ParentPoi> = this.constructorRef ?: ParentPoi::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    Int::class.javaObjectType, String::class.java, PointX::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            localConstructor.newInstance(
                addr,
                direction,
                distance,
                name,
                point,
                popularityLevel,
                tag,
                uid,
                mask0,
                null
            )
        }
    }

    /**
     * Passing null throws instead of writing JSON null. A null property is handed to its adapter,
     * and whether its key then appears depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ParentPoi?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addr")
        addrAdapter.toJson(writer, value.addr)
        writer.name("direction")
        addrAdapter.toJson(writer, value.direction)
        writer.name("distance")
        distanceAdapter.toJson(writer, value.distance)
        writer.name("name")
        addrAdapter.toJson(writer, value.name)
        writer.name("point")
        pointAdapter.toJson(writer, value.point)
        writer.name("popularity_level")
        addrAdapter.toJson(writer, value.popularityLevel)
        writer.name("tag")
        addrAdapter.toJson(writer, value.tag)
        writer.name("uid")
        addrAdapter.toJson(writer, value.uid)
        writer.endObject()
    }
}
