/*
 * Turns a JSON object into a LocationNotifyMsgBeanV2 and back through Moshi, handing each value to
 * a per-type adapter created once in the constructor. fromJson reads keys in any order and matches
 * each one by its index in options. It records in a bit mask which defaulted constructor
 * parameters were supplied. When all of them were read it calls the primary constructor; otherwise
 * it calls the synthetic defaults constructor, found by reflection and cached in constructorRef,
 * so missing keys get the Kotlin defaults. toJson writes all 21 properties under the same JSON
 * names.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JSON adapter for [LocationNotifyMsgBeanV2]; unknown names are skipped and absent fields
 * fall back to the constructor defaults.
 */
class LocationNotifyMsgBeanV2JsonAdapter(moshi: Moshi) : JsonAdapter<LocationNotifyMsgBeanV2>() {
    @Volatile
    private var constructorRef: Constructor<LocationNotifyMsgBeanV2>? = null

    /**
     * The order here fixes the index that selectName returns, so case 0 is head and case 20 is
     * extra; inserting or reordering a name means renumbering the when branches and their mask
     * bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "head", "body", "source", "date", "fpID", "infoType", "url", "distance",
        "isDistanceChange", "positionName", "positionMap", "positionLongitude", "positionLatitude",
        "sound", "version", "segTime", "step", "watch", "hasTrack", "downloaded", "extra",
    )
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "head")
    /**
     * Boxed Int adapter, so source and infoType accept a JSON null and keep it as null without
     * throwing.
     */
    private val intNullableAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "source")
    /**
     * Boxed Long adapter, so date may be null in the JSON.
     */
    private val longNullableAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "date")
    /**
     * Primitive long adapter shared by fpID, segTime and step; a null result is turned into an
     * unexpectedNull error by the ?: branches below.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(), "fpID")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.javaPrimitiveType!!, emptySet(), "distance")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "isDistanceChange")
    private val positionNameAdapter: JsonAdapter<PositionName> =
        moshi.adapter(PositionName::class.java, emptySet(), "positionName")
    private val positionMapAdapter: JsonAdapter<PositionMap> =
        moshi.adapter(PositionMap::class.java, emptySet(), "positionMap")
    /**
     * Used for both coordinates; unlike stringAdapter its result must be non-null, and a null is
     * reported through unexpectedNull with the property names longitude and latitude.
     */
    private val stringLongNullableAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "longitude")
    private val intPrimitiveAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "watch")
    private val extraDataAdapter: JsonAdapter<ExtraData> = moshi.adapter(ExtraData::class.java, emptySet(), "extra")

    override fun fromJson(reader: JsonReader): LocationNotifyMsgBeanV2 {
        var head: String? = null
        var body: String? = null
        var source: Int? = null
        var date: Long? = null
        // Placeholders such as 0L are ignored by the defaults constructor while the matching mask
        // bit stays set; they only reach the object once the key has been read.
        var fpID: Long? = 0L
        var infoType: Int? = null
        var url: String? = null
        var distance: Float? = 0f
        var isDistanceChange: Boolean? = false
        var positionName: PositionName? = null
        var positionMap: PositionMap? = null
        var positionLongitude: String? = null
        var positionLatitude: String? = null
        var sound: String? = null
        var version: String? = null
        var segTime: Long? = 0L
        var step: Long? = 0L
        var watch: Int? = 0
        var hasTrack: Boolean? = false
        var downloaded: Boolean? = false
        var extra: ExtraData? = null
        // Each set bit marks a constructor parameter that still needs its default value.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // Unknown names yield -1 and are skipped together with their value; a repeated known
            // key simply overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> head = stringAdapter.fromJson(reader)
                1 -> body = stringAdapter.fromJson(reader)
                2 -> source = intNullableAdapter.fromJson(reader)
                3 -> date = longNullableAdapter.fromJson(reader)
                4 -> {
                    fpID = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fpID", "fpID", reader)
                    // Bit positions follow constructor parameter positions: fpID is parameter 4,
                    // so it clears 0x10 (1 shl 4). head, body, source and date, parameters 0 to 3,
                    // never clear a bit.
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    infoType = intNullableAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so null is passed instead of the
                    // default; url, sound and version behave the same way.
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    url = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    // A JSON null for distance throws here instead of falling back to 0f; every
                    // branch that uses ?: throw treats null this way, naming the property first
                    // and the JSON key second.
                    distance = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("distance", "distance", reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    isDistanceChange = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("isDistanceChange", "isDistanceChange", reader)
                    mask = mask and 0x100.inv()
                }
                9 -> {
                    // A null nested object is rejected like the primitives because positionName
                    // must be non-null; positionMap and extra follow the same rule.
                    positionName = positionNameAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("positionName", "positionName", reader)
                    mask = mask and 0x200.inv()
                }
                10 -> {
                    positionMap = positionMapAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("positionMap", "positionMap", reader)
                    mask = mask and 0x400.inv()
                }
                11 -> {
                    positionLongitude = stringLongNullableAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("longitude", "positionLongitude", reader)
                    mask = mask and 0x800.inv()
                }
                12 -> {
                    positionLatitude = stringLongNullableAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("latitude", "positionLatitude", reader)
                    mask = mask and 0x1000.inv()
                }
                13 -> {
                    sound = stringAdapter.fromJson(reader)
                    mask = mask and 0x2000.inv()
                }
                14 -> {
                    version = stringAdapter.fromJson(reader)
                    mask = mask and 0x4000.inv()
                }
                15 -> {
                    segTime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("segTime", "segTime", reader)
                    mask = mask and 0x8000.inv()
                }
                16 -> {
                    step = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("step", "step", reader)
                    mask = mask and 0x10000.inv()
                }
                17 -> {
                    watch = intPrimitiveAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("watch", "watch", reader)
                    mask = mask and 0x20000.inv()
                }
                18 -> {
                    hasTrack = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasTrack", "hasTrack", reader)
                    mask = mask and 0x40000.inv()
                }
                19 -> {
                    downloaded = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("downloaded", "downloaded", reader)
                    mask = mask and 0x80000.inv()
                }
                20 -> {
                    extra = extraDataAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("extra", "extra", reader)
                    mask = mask and 0x100000.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // The loop has consumed the whole object, so the object is only built once every key has
        // been seen.
        reader.endObject()

        // All defaulted parameters were present, so the primary constructor can be used directly.
        if (mask == -2097137) {
            // -2097137 is -1 with bits 4 through 20 cleared (0x1FFFF0 = 2097136, and -1 - 2097136
            // = -2097137), meaning all 17 defaulted keys were read. Each cast below applies only
            // to a variable that its branch set to a non-null value, so none of the casts can
            // fail.
            return LocationNotifyMsgBeanV2(
                head = head, body = body, source = source, date = date, fpID = fpID as Long,
                type = infoType, url = url, distance = distance as Float,
                isDistanceChange = isDistanceChange as Boolean,
                positionName = positionName as PositionName, positionMap = positionMap as PositionMap,
                longitude = positionLongitude as String, latitude = positionLatitude as String,
                sound = sound, version = version, segTime = segTime as Long, step = step as Long,
                watch = watch as Int, hasTrack = hasTrack as Boolean, downloaded = downloaded as Boolean,
                extra = extra as ExtraData,
            )
        }
        // The parameter list mirrors the 21 constructor parameters in order, then one Int mask and
        // the marker type; a single Int is enough because 21 bits fit in 32. The first lookup is
        // stored in constructorRef for reuse.
        val localConstructor: Constructor<LocationNotifyMsgBeanV2> = constructorRef
            ?: LocationNotifyMsgBeanV2::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.javaObjectType, Long::class.javaObjectType,
                Long::class.javaPrimitiveType, Int::class.javaObjectType, String::class.java,
                Float::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, PositionName::class.java,
                PositionMap::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Long::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                ExtraData::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        // mask tells the constructor which parameters to default, and the trailing null fills the
        // marker slot.
        return localConstructor.newInstance(
            head, body, source, date, fpID, infoType, url, distance, isDistanceChange, positionName,
            positionMap, positionLongitude, positionLatitude, sound, version, segTime, step, watch,
            hasTrack, downloaded, extra, mask, null,
        )
    }

    override fun toJson(writer: JsonWriter, value: LocationNotifyMsgBeanV2?) {
        // Null is rejected rather than written; callers that want JSON null must wrap the adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property is written in options order, so fromJson can read the output back;
        // infoType, positionLongitude and positionLatitude are written from the properties type,
        // longitude and latitude.
        writer.beginObject()
        writer.name("head"); stringAdapter.toJson(writer, value.head)
        writer.name("body"); stringAdapter.toJson(writer, value.body)
        writer.name("source"); intNullableAdapter.toJson(writer, value.source)
        writer.name("date"); longNullableAdapter.toJson(writer, value.date)
        writer.name("fpID"); longAdapter.toJson(writer, value.fpID)
        writer.name("infoType"); intNullableAdapter.toJson(writer, value.type)
        writer.name("url"); stringAdapter.toJson(writer, value.url)
        writer.name("distance"); floatAdapter.toJson(writer, value.distance)
        writer.name("isDistanceChange"); booleanAdapter.toJson(writer, value.isDistanceChange)
        writer.name("positionName"); positionNameAdapter.toJson(writer, value.positionName)
        writer.name("positionMap"); positionMapAdapter.toJson(writer, value.positionMap)
        writer.name("positionLongitude"); stringLongNullableAdapter.toJson(writer, value.longitude)
        writer.name("positionLatitude"); stringLongNullableAdapter.toJson(writer, value.latitude)
        writer.name("sound"); stringAdapter.toJson(writer, value.sound)
        writer.name("version"); stringAdapter.toJson(writer, value.version)
        writer.name("segTime"); longAdapter.toJson(writer, value.segTime)
        writer.name("step"); longAdapter.toJson(writer, value.step)
        writer.name("watch"); intPrimitiveAdapter.toJson(writer, value.watch)
        writer.name("hasTrack"); booleanAdapter.toJson(writer, value.hasTrack)
        writer.name("downloaded"); booleanAdapter.toJson(writer, value.downloaded)
        writer.name("extra"); extraDataAdapter.toJson(writer, value.extra)
        writer.endObject()
    }

    /**
     * The capacity of 45 equals the length of GeneratedJsonAdapter(LocationNotifyMsgBeanV2), so
     * the builder never has to grow.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("LocationNotifyMsgBeanV2").append(')')
    }
}
