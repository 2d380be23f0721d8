/*
 * Converts LocationNotifyMsgBeanV2 to and from a JSON object with twenty keys through Moshi. Each
 * value is handed to an adapter that is fetched once from the Moshi instance when this adapter is
 * built. fromJson accepts keys in any order and records in a bitmask which of the sixteen keys
 * from fpID to downloaded it saw. It throws when a non-nullable one of them yields null. If all
 * sixteen appear it calls the constructor directly; otherwise it passes the mask to the Kotlin
 * defaults constructor, which is found by reflection once and cached in constructorRef. toJson
 * writes every key in a fixed order under the same names that fromJson accepts.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class LocationNotifyMsgBeanV2JsonAdapter(
    moshi: Moshi
) : JsonAdapter<LocationNotifyMsgBeanV2>() {
    /**
     * Each name's position is the index that selectName returns, so the when branches below depend
     * on this order. The JSON keys infoType, positionLongitude and positionLatitude feed the
     * properties type, longitude and latitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("head",
        "body", "source", "date", "fpID", "infoType", "url", "distance", "isDistanceChange",
        "positionName", "positionMap", "positionLongitude", "positionLatitude", "sound",
        "version", "segTime", "step", "watch", "hasTrack", "downloaded")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "head")
    /**
     * Boxed Int adapter shared by source and infoType, both of which accept a JSON null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
        "source")
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "date")
    /**
     * Adapter for primitive long, shared by fpID, segTime and step; fromJson turns a null result
     * from it into an error.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "fpID")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
        "distance")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
        "isDistanceChange")
    private val positionNameAdapter: JsonAdapter<PositionName> = moshi.adapter(PositionName::class.java,
        emptySet(), "positionName")
    private val positionMapAdapter: JsonAdapter<PositionMap> = moshi.adapter(PositionMap::class.java,
        emptySet(), "positionMap")
    /**
     * A separate String adapter used only for the two coordinates, which must not be null.
     */
    private val coordinateStringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "longitude")
    /**
     * Primitive int adapter, used only for watch.
     */
    private val primitiveIntAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "watch")

    /**
     * Holds the reflective defaults constructor once it has been looked up. Volatile makes a
     * reference stored by one thread visible to the others. If two threads race, both look up the
     * same constructor and either stored result works.
     */
    @Volatile
    private var constructorRef: Constructor<LocationNotifyMsgBeanV2>? = null

    public override fun fromJson(reader: JsonReader): LocationNotifyMsgBeanV2 {
        var head: String? = null
        var body: String? = null
        var source: Int? = null
        var date: Long? = null
        // Primitive-typed fields start at a zero value rather than null. When their key is absent,
        // the reflective call still has a non-null value to unbox into the primitive parameter,
        // and the defaults constructor ignores it because that parameter's mask bit is still set.
        var fpID: Long? = 0L
        var infoType: Int? = null
        var url: String? = null
        var distance: Float? = 0f
        var isDistanceChange: Boolean? = false
        var positionName: PositionName? = null
        var positionMap: PositionMap? = null
        var longitude: String? = null
        var latitude: String? = null
        var sound: String? = null
        var version: String? = null
        var segTime: Long? = 0L
        var step: Long? = 0L
        var watch: Int? = 0
        var hasTrack: Boolean? = false
        var downloaded: Boolean? = false
        // Holds one bit per constructor parameter, numbered by position: bit 4 (0x10) is fpID and
        // bit 19 (0x80000) is downloaded. A bit that stays set marks a key that was never read.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // head, body, source and date clear no mask bit and accept null; if their keys are
                // absent they stay null.
                0 -> head = stringAdapter.fromJson(reader)
                1 -> body = stringAdapter.fromJson(reader)
                2 -> source = integerAdapter.fromJson(reader)
                3 -> date = nullableLongAdapter.fromJson(reader)
                4 -> {
                    // A repeated key overwrites the earlier value, and clearing the bit again
                    // changes nothing.
                    fpID = longAdapter.fromJson(reader)
                    if (fpID == null) {
                        // The error carries the Kotlin property name, the JSON name and the
                        // reader's current path.
                        throw Util.unexpectedNull("fpID", "fpID", reader)
                    }

                    mask0 = mask0 and 0x10.inv()
                }
                5 -> {
                    // infoType accepts null yet still clears its bit, so an explicit JSON null is
                    // passed on rather than replaced by a default.
                    infoType = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 0x20.inv()
                }
                6 -> {
                    url = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x40.inv()
                }
                7 -> {
                    distance = floatAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }

                    mask0 = mask0 and 0x80.inv()
                }
                8 -> {
                    isDistanceChange = booleanAdapter.fromJson(reader)
                    if (isDistanceChange == null) {
                        throw Util.unexpectedNull("isDistanceChange", "isDistanceChange", reader)
                    }

                    mask0 = mask0 and 0x100.inv()
                }
                9 -> {
                    positionName = positionNameAdapter.fromJson(reader)
                    if (positionName == null) {
                        throw Util.unexpectedNull("positionName", "positionName", reader)
                    }

                    mask0 = mask0 and 0x200.inv()
                }
                10 -> {
                    positionMap = positionMapAdapter.fromJson(reader)
                    if (positionMap == null) {
                        throw Util.unexpectedNull("positionMap", "positionMap", reader)
                    }

                    mask0 = mask0 and 0x400.inv()
                }
                11 -> {
                    longitude = coordinateStringAdapter.fromJson(reader)
                    if (longitude == null) {
                        // The property name longitude and the JSON name positionLongitude differ
                        // here, following the mapping in options.
                        throw Util.unexpectedNull("longitude", "positionLongitude", reader)
                    }

                    mask0 = mask0 and 0x800.inv()
                }
                12 -> {
                    latitude = coordinateStringAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "positionLatitude", reader)
                    }

                    mask0 = mask0 and 0x1000.inv()
                }
                13 -> {
                    sound = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2000.inv()
                }
                14 -> {
                    version = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4000.inv()
                }
                15 -> {
                    segTime = longAdapter.fromJson(reader)
                    if (segTime == null) {
                        throw Util.unexpectedNull("segTime", "segTime", reader)
                    }

                    mask0 = mask0 and 0x8000.inv()
                }
                16 -> {
                    step = longAdapter.fromJson(reader)
                    if (step == null) {
                        throw Util.unexpectedNull("step", "step", reader)
                    }

                    mask0 = mask0 and 0x10000.inv()
                }
                17 -> {
                    watch = primitiveIntAdapter.fromJson(reader)
                    if (watch == null) {
                        throw Util.unexpectedNull("watch", "watch", reader)
                    }

                    mask0 = mask0 and 0x20000.inv()
                }
                18 -> {
                    hasTrack = booleanAdapter.fromJson(reader)
                    if (hasTrack == null) {
                        throw Util.unexpectedNull("hasTrack", "hasTrack", reader)
                    }

                    mask0 = mask0 and 0x40000.inv()
                }
                19 -> {
                    downloaded = booleanAdapter.fromJson(reader)
                    if (downloaded == null) {
                        throw Util.unexpectedNull("downloaded", "downloaded", reader)
                    }

                    mask0 = mask0 and 0x80000.inv()
                }
                else -> {
                }
            }
        }
        reader.endObject()
        // 0xfff0000f has bits 4 to 19 cleared and every other bit set, which is exactly the state
        // after all sixteen defaulted keys were read. For example, JSON that lacks only watch
        // leaves 0x20000 set, so mask0 is 0xfff2000f and the reflective branch runs.
        if (mask0 == 0xfff0000f.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LocationNotifyMsgBeanV2(
                head = head,
                body = body,
                source = source,
                date = date,
                fpID = fpID as Long,
                type = infoType,
                url = url,
                distance = distance as Float,
                isDistanceChange = isDistanceChange as Boolean,
                positionName = positionName as PositionName,
                positionMap = positionMap as PositionMap,
                longitude = longitude as String,
                latitude = latitude as String,
                sound = sound,
                version = version,
                segTime = segTime as Long,
                step = step as Long,
                watch = watch as Int,
                hasTrack = hasTrack as Boolean,
                downloaded = downloaded as Boolean
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<LocationNotifyMsgBeanV2> =
                this.constructorRef ?: LocationNotifyMsgBeanV2::class.java.getDeclaredConstructor(
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        Long::class.javaObjectType, Long::class.java, Int::class.javaObjectType,
                        String::class.java, Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        PositionName::class.java, PositionMap::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java, Long::class.java,
                        Long::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                           // Stores the constructor so that later calls skip reflection. The
                           // lookup lists the twenty parameter types exactly as declared, then the
                           // int mask and the marker type; any mismatch makes
                           // getDeclaredConstructor throw NoSuchMethodException.
                           this.constructorRef = it
                       }
            // Arguments follow the parameter order. mask0 tells the constructor which slots to
            // replace with their defaults, and the final null fills the marker parameter.
            return localConstructor.newInstance(
                head,
                body,
                source,
                date,
                fpID,
                infoType,
                url,
                distance,
                isDistanceChange,
                positionName,
                positionMap,
                longitude,
                latitude,
                sound,
                version,
                segTime,
                step,
                watch,
                hasTrack,
                downloaded,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all twenty keys in a fixed order, so JSON produced here contains every defaulted key
     * and, when read back by fromJson, takes the direct-constructor branch.
     */
    public override fun toJson(writer: JsonWriter, value_: LocationNotifyMsgBeanV2?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("head")
        stringAdapter.toJson(writer, value_.head)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("source")
        integerAdapter.toJson(writer, value_.source)
        writer.name("date")
        nullableLongAdapter.toJson(writer, value_.date)
        writer.name("fpID")
        longAdapter.toJson(writer, value_.fpID)
        writer.name("infoType")
        // The property type is written under the key infoType so that the options in fromJson find
        // it again.
        integerAdapter.toJson(writer, value_.type)
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("distance")
        floatAdapter.toJson(writer, value_.distance)
        writer.name("isDistanceChange")
        booleanAdapter.toJson(writer, value_.isDistanceChange)
        writer.name("positionName")
        positionNameAdapter.toJson(writer, value_.positionName)
        writer.name("positionMap")
        positionMapAdapter.toJson(writer, value_.positionMap)
        writer.name("positionLongitude")
        coordinateStringAdapter.toJson(writer, value_.longitude)
        writer.name("positionLatitude")
        coordinateStringAdapter.toJson(writer, value_.latitude)
        writer.name("sound")
        stringAdapter.toJson(writer, value_.sound)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.name("segTime")
        longAdapter.toJson(writer, value_.segTime)
        writer.name("step")
        longAdapter.toJson(writer, value_.step)
        writer.name("watch")
        primitiveIntAdapter.toJson(writer, value_.watch)
        writer.name("hasTrack")
        booleanAdapter.toJson(writer, value_.hasTrack)
        writer.name("downloaded")
        booleanAdapter.toJson(writer, value_.downloaded)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the result: 21 characters of prefix, 23 of class name and the
     * closing parenthesis.
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LocationNotifyMsgBeanV2").append(')')
    }
}
