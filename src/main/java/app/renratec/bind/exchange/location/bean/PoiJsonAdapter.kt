/*
 * Maps Poi to and from a 16-key JSON object, including a nested parent_poi object that is read and
 * written through Moshi's adapter for ParentPoi. fromJson keeps one local per key and clears a bit
 * in mask0 for each key it reads. It then builds Poi directly, or through a cached reflective
 * constructor that is given the mask so defaults can fill missing keys. distance and detail are
 * the exceptions: they never touch mask0 and are left out of the all-present check. toJson writes
 * every key in options order.
 */
package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PoiJsonAdapter(moshi: Moshi) : JsonAdapter<Poi>() {
    public override fun toString(): String = buildString(25) {
            append("GeneratedJsonAdapter(").append("Poi").append(')') }

    /**
     * A key's index here is its when-branch number; for keys that use the mask it is also the bit
     * position. For example, city is index 14 and clears bit 16384.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("addr", "cp", "direction",
            "distance", "name", "parent_poi", "poiType", "point", "popularity_level", "tag", "tel",
            "uid", "zip", "area", "city", "detail")

    /**
     * Shared by all twelve string keys, not only addr.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "addr")

    /**
     * Used for both distance and detail.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "distance")

    /**
     * parent_poi values are parsed by Moshi's ParentPoi adapter, so missing keys inside the nested
     * object get ParentPoi's own defaults.
     */
    private val parentPoiAdapter: JsonAdapter<ParentPoi?> = moshi.adapter(ParentPoi::class.java,
            emptySet(), "parentPoi")

    private val pointAdapter: JsonAdapter<PointX?> = moshi.adapter(PointX::class.java, emptySet(),
            "point")

    /**
     * Resolved once on the first object that lacks a masked key, then reused; volatile so other
     * threads see the stored reference.
     */
    @Volatile
    private var constructorRef: Constructor<Poi>? = null

    override fun fromJson(reader: JsonReader): Poi {
        var addr: String? = null
        var cp: String? = null
        var direction: String? = null
        var distance: Int? = null
        var name: String? = null
        var parentPoi: ParentPoi? = null
        var poiType: String? = null
        var point: PointX? = null
        var popularityLevel: String? = null
        var tag: String? = null
        var tel: String? = null
        var uid: String? = null
        var zip: String? = null
        var area: String? = null
        var city: String? = null
        var detail: Int? = null
        // A bit stays set for every property with a default that is missing from the JSON.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // An unmatched key returns -1 and is skipped with its value; a duplicate key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    addr = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    cp = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    direction = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                // Unlike its neighbours, distance leaves mask0 unchanged, so bit 8 stays set
                // whether or not the key was present.
                3 -> distance = integerAdapter.fromJson(reader)
                4 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    parentPoi = parentPoiAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    poiType = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    point = pointAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    popularityLevel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    tag = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    tel = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    uid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    zip = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    area = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    city = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                // Like distance, detail does not clear its bit, 32768.
                15 -> detail = integerAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 32759 is 32767 minus 8: bits 0 to 14 except distance's bit 3. The direct constructor
        // therefore runs when the fourteen masked keys were all present, whatever happened to
        // distance and detail. Example: a payload with only name and distance leaves mask0 = ~16
        // and takes the else branch.
        return if (mask0 == 32759.inv()) {
            Poi(
                addr = addr,
                cp = cp,
                direction = direction,
                distance = distance,
                name = name,
                parentPoi = parentPoi,
                poiType = poiType,
                point = point,
                popularityLevel = popularityLevel,
                tag = tag,
                tel = tel,
                uid = uid,
                zip = zip,
                area = area,
                city = city,
                detail = detail
            )
        } else {
            // The parameter list mirrors the sixteen properties in key order, with distance and
            // detail as boxed Int, followed by the int mask and the marker.
            val localConstructor: Constructor<Poi> = this.constructorRef ?:
                    Poi::class.java.getDeclaredConstructor(String::class.java, String::class.java,
                    String::class.java, Int::class.javaObjectType, String::class.java,
                    ParentPoi::class.java, String::class.java, PointX::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // mask0 is passed whole, including bit 3, bit 15 and every higher bit that was never
            // cleared.
            localConstructor.newInstance(
                addr,
                cp,
                direction,
                distance,
                name,
                parentPoi,
                poiType,
                point,
                popularityLevel,
                tag,
                tel,
                uid,
                zip,
                area,
                city,
                detail,
                mask0,
                null
            )
        }
    }

    /**
     * Passing null throws. parent_poi is written as a nested object through parentPoiAdapter, and
     * null properties follow the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: Poi?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("addr")
        stringAdapter.toJson(writer, value.addr)
        writer.name("cp")
        stringAdapter.toJson(writer, value.cp)
        writer.name("direction")
        stringAdapter.toJson(writer, value.direction)
        writer.name("distance")
        integerAdapter.toJson(writer, value.distance)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("parent_poi")
        parentPoiAdapter.toJson(writer, value.parentPoi)
        writer.name("poiType")
        stringAdapter.toJson(writer, value.poiType)
        writer.name("point")
        pointAdapter.toJson(writer, value.point)
        writer.name("popularity_level")
        stringAdapter.toJson(writer, value.popularityLevel)
        writer.name("tag")
        stringAdapter.toJson(writer, value.tag)
        writer.name("tel")
        stringAdapter.toJson(writer, value.tel)
        writer.name("uid")
        stringAdapter.toJson(writer, value.uid)
        writer.name("zip")
        stringAdapter.toJson(writer, value.zip)
        writer.name("area")
        stringAdapter.toJson(writer, value.area)
        writer.name("city")
        stringAdapter.toJson(writer, value.city)
        writer.name("detail")
        integerAdapter.toJson(writer, value.detail)
        writer.endObject()
    }
}
