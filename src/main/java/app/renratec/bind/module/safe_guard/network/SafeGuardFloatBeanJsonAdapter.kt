/*
 * Converts SafeGuardFloatBean to and from JSON objects for Moshi. fromJson walks the object's keys
 * in any order and sends each known key through a per-type delegate adapter into a local variable.
 * It records which keys were seen by clearing bits in an int mask. When every key was seen it
 * calls the constructor directly; otherwise it calls the Kotlin defaults constructor through
 * reflection, so missing keys keep the bean's declared defaults. toJson writes every property back
 * in a fixed order, and the delegate adapters and the cached constructor are the only state shared
 * across calls.
 */
package app.renratec.bind.module.safe_guard.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * All delegate adapters are resolved from the given Moshi in the property initializers. Reads and
 * writes after construction therefore do no adapter lookups; only the constructor is fetched
 * lazily.
 */
class SafeGuardFloatBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SafeGuardFloatBean>() {
    /**
     * The position of each name in this list is the index selectName returns. Both the when
     * branches in fromJson and the bit each branch clears in mask0 depend on that index.
     * Reordering or inserting a name without updating both would shift every field.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("longitude",
            "latitude", "mapLevel", "mapType", "trafficSF", "curLocTxt", "distanceValue",
            "distanceUnit", "distanceUnitCN", "arriveHome", "arriveTime", "isPlaying",
            "isPlayingValue", "isPlayingUnit", "battery", "isAPNS", "statusTime", "interval", "tag",
            "filter", "safetyGuard")

    /**
     * This primitive Double adapter is shared by longitude and latitude. The trailing name is just
     * the first property that uses it.
     */
    private val doubleAdapter: JsonAdapter<Double> =
        moshi.adapter(Double::class.javaPrimitiveType, emptySet(), "longitude")

    private val floatAdapter: JsonAdapter<Float> =
        moshi.adapter(Float::class.javaPrimitiveType, emptySet(), "mapLevel")

    /**
     * One non-null String adapter serves all eleven string properties. A JSON null for any of them
     * is rejected by the unexpectedNull checks in fromJson rather than stored.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "mapType")

    /**
     * Shared by arriveHome, isPlaying and isAPNS.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "arriveHome")

    /**
     * Shared by battery and safetyGuard.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "battery")

    /**
     * Shared by statusTime and interval.
     */
    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "statusTime")

    @Volatile
    private var constructorRef: Constructor<SafeGuardFloatBean>? = null

    override fun fromJson(reader: JsonReader): SafeGuardFloatBean {
        // Primitive locals start at zero values and string locals at null. For keys that never
        // appear, these placeholders are still passed, but the mask makes the defaults constructor
        // ignore them.
        var localLongitude = 0.0

        var localLatitude = 0.0

        var localMapLevel = 0f

        var localMapType: String? = null

        var localTrafficSF: String? = null

        var localCurLocTxt: String? = null

        var localDistanceValue: String? = null

        var localDistanceUnit: String? = null

        var localDistanceUnitCN: String? = null

        var localArriveHome = false

        var localArriveTime: String? = null

        var localIsPlaying = false

        var localIsPlayingValue: String? = null

        var localIsPlayingUnit: String? = null

        var localBattery = 0

        var localIsAPNS = false

        var localStatusTime = 0L

        var localInterval = 0L

        var localTag: String? = null

        var localFilter: String? = null

        var localSafetyGuard = 0

        // All 32 bits start set, and reading option index n clears bit n, so a bit still set means
        // that key was absent. Example: an object with only longitude leaves 0xfffffffe, which is
        // -2.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for a name not in the list.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are skipped together with their whole value, nested objects and
                    // arrays included. Extra fields therefore do not fail parsing.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // An explicit JSON null for this non-null property throws a JsonDataException
                    // that names the property and the reader path. It does not fall back to the
                    // default.
                    localLongitude = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("longitude",
                        "longitude", reader)
                    // Clears bit 0. Each later branch clears the bit matching its index, e.g.
                    // 0xfffffffd clears bit 1 for latitude.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }

                1 -> {
                    localLatitude = doubleAdapter.fromJson(reader) ?: throw unexpectedNull("latitude",
                        "latitude", reader)
                    // If a key appears twice, the later value wins, and clearing a bit that is
                    // already clear changes nothing.
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                2 -> {
                    localMapLevel = floatAdapter.fromJson(reader) ?: throw unexpectedNull("mapLevel",
                        "mapLevel", reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }

                3 -> {
                    localMapType = stringAdapter.fromJson(reader) ?: throw unexpectedNull("mapType",
                        "mapType", reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    localTrafficSF = stringAdapter.fromJson(reader) ?: throw unexpectedNull("trafficSF",
                        "trafficSF", reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                5 -> {
                    localCurLocTxt = stringAdapter.fromJson(reader) ?: throw unexpectedNull("curLocTxt",
                        "curLocTxt", reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }

                6 -> {
                    localDistanceValue = stringAdapter.fromJson(reader) ?: throw unexpectedNull("distanceValue",
                        "distanceValue", reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }

                7 -> {
                    localDistanceUnit = stringAdapter.fromJson(reader) ?: throw unexpectedNull("distanceUnit",
                        "distanceUnit", reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }

                8 -> {
                    localDistanceUnitCN = stringAdapter.fromJson(reader) ?: throw unexpectedNull("distanceUnitCN",
                        "distanceUnitCN", reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }

                9 -> {
                    localArriveHome = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("arriveHome",
                        "arriveHome", reader)
                    mask0 = mask0 and 0xfffffdff.toInt()
                }

                10 -> {
                    // The default "--:--" survives only when this key is absent; an empty string
                    // in the JSON replaces it.
                    localArriveTime = stringAdapter.fromJson(reader) ?: throw unexpectedNull("arriveTime",
                        "arriveTime", reader)
                    mask0 = mask0 and 0xfffffbff.toInt()
                }

                11 -> {
                    localIsPlaying = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isPlaying",
                        "isPlaying", reader)
                    mask0 = mask0 and 0xfffff7ff.toInt()
                }

                12 -> {
                    localIsPlayingValue = stringAdapter.fromJson(reader) ?: throw unexpectedNull("isPlayingValue",
                        "isPlayingValue", reader)
                    mask0 = mask0 and 0xffffefff.toInt()
                }

                13 -> {
                    localIsPlayingUnit = stringAdapter.fromJson(reader) ?: throw unexpectedNull("isPlayingUnit",
                        "isPlayingUnit", reader)
                    mask0 = mask0 and 0xffffdfff.toInt()
                }

                14 -> {
                    localBattery = intAdapter.fromJson(reader) ?: throw unexpectedNull("battery",
                        "battery", reader)
                    mask0 = mask0 and 0xffffbfff.toInt()
                }

                15 -> {
                    localIsAPNS = booleanAdapter.fromJson(reader) ?: throw unexpectedNull("isAPNS",
                        "isAPNS", reader)
                    mask0 = mask0 and 0xffff7fff.toInt()
                }

                16 -> {
                    localStatusTime = longAdapter.fromJson(reader) ?: throw unexpectedNull("statusTime",
                        "statusTime", reader)
                    mask0 = mask0 and 0xfffeffff.toInt()
                }

                17 -> {
                    localInterval = longAdapter.fromJson(reader) ?: throw unexpectedNull("interval",
                        "interval", reader)
                    mask0 = mask0 and 0xfffdffff.toInt()
                }

                18 -> {
                    localTag = stringAdapter.fromJson(reader) ?: throw unexpectedNull("tag",
                        "tag", reader)
                    mask0 = mask0 and 0xfffbffff.toInt()
                }

                19 -> {
                    localFilter = stringAdapter.fromJson(reader) ?: throw unexpectedNull("filter",
                        "filter", reader)
                    mask0 = mask0 and 0xfff7ffff.toInt()
                }
                20 -> {
                    // Any integer is accepted here, but only 1 later makes isSafetyGuardActive
                    // true.
                    localSafetyGuard = intAdapter.fromJson(reader) ?: throw unexpectedNull("safetyGuard",
                        "safetyGuard", reader)
                    // Bit 20 is the last field bit, so after a full object bits 0 to 20 are all
                    // clear.
                    mask0 = mask0 and 0xffefffff.toInt()
                }
            }
        }
        reader.endObject()
        // 0xffe00000 has only bits 21 to 31 set, meaning all 21 field bits were cleared and every
        // key was present. In that case each string local holds a non-null value, so the casts
        // below cannot fail.
        @Suppress("UNCHECKED_CAST")
        if (mask0 == 0xffe00000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return SafeGuardFloatBean(
                longitude = localLongitude,
                latitude = localLatitude,
                mapLevel = localMapLevel,
                mapType = localMapType as String,
                trafficSF = localTrafficSF as String,
                curLocTxt = localCurLocTxt as String,
                distanceValue = localDistanceValue as String,
                distanceUnit = localDistanceUnit as String,
                distanceUnitCN = localDistanceUnitCN as String,
                arriveHome = localArriveHome,
                arriveTime = localArriveTime as String,
                isPlaying = localIsPlaying,
                isPlayingValue = localIsPlayingValue as String,
                isPlayingUnit = localIsPlayingUnit as String,
                battery = localBattery,
                isAPNS = localIsAPNS,
                statusTime = localStatusTime,
                interval = localInterval,
                tag = localTag as String,
                filter = localFilter as String,
                safetyGuard = localSafetyGuard
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("DEPRECATION")
            val constructor = this.constructorRef ?:
            SafeGuardFloatBean::class.java.getDeclaredConstructor(Double::class.javaPrimitiveType,
                Double::class.javaPrimitiveType, Float::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                Long::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
                String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The defaults constructor takes the 21 values, then the mask, then a null marker.
            // Kotlin replaces each argument whose mask bit is set with its declared default.
            // Example: JSON with only battery leaves every bit but 14 set, so arriveTime becomes
            // "--:--" and safetyGuard becomes 0.
            return constructor.newInstance(
                localLongitude,
                localLatitude,
                localMapLevel,
                localMapType,
                localTrafficSF,
                localCurLocTxt,
                localDistanceValue,
                localDistanceUnit,
                localDistanceUnitCN,
                localArriveHome,
                localArriveTime,
                localIsPlaying,
                localIsPlayingValue,
                localIsPlayingUnit,
                localBattery,
                localIsAPNS,
                localStatusTime,
                localInterval,
                localTag,
                localFilter,
                localSafetyGuard,
                mask0,
                /* DefaultConstructorMarker */ null
            )
        }
    }

    /**
     * Writes all 21 keys in declaration order, including properties that still hold defaults.
     * Output from here read back through fromJson therefore always takes the direct constructor
     * path.
     */
    override fun toJson(writer: JsonWriter,
            value_: SafeGuardFloatBean?) {
        if (value_ == null) {
            // A null bean is refused here instead of being written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("longitude")
        doubleAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        doubleAdapter.toJson(writer, value_.latitude)
        writer.name("mapLevel")
        floatAdapter.toJson(writer, value_.mapLevel)
        writer.name("mapType")
        stringAdapter.toJson(writer, value_.mapType)
        writer.name("trafficSF")
        stringAdapter.toJson(writer, value_.trafficSF)
        writer.name("curLocTxt")
        stringAdapter.toJson(writer, value_.curLocTxt)
        writer.name("distanceValue")
        stringAdapter.toJson(writer, value_.distanceValue)
        writer.name("distanceUnit")
        stringAdapter.toJson(writer, value_.distanceUnit)
        writer.name("distanceUnitCN")
        stringAdapter.toJson(writer, value_.distanceUnitCN)
        writer.name("arriveHome")
        booleanAdapter.toJson(writer, value_.arriveHome)
        writer.name("arriveTime")
        stringAdapter.toJson(writer, value_.arriveTime)
        writer.name("isPlaying")
        booleanAdapter.toJson(writer, value_.isPlaying)
        writer.name("isPlayingValue")
        stringAdapter.toJson(writer, value_.isPlayingValue)
        writer.name("isPlayingUnit")
        stringAdapter.toJson(writer, value_.isPlayingUnit)
        writer.name("battery")
        intAdapter.toJson(writer, value_.battery)
        writer.name("isAPNS")
        booleanAdapter.toJson(writer, value_.isAPNS)
        writer.name("statusTime")
        longAdapter.toJson(writer, value_.statusTime)
        writer.name("interval")
        longAdapter.toJson(writer, value_.interval)
        writer.name("tag")
        stringAdapter.toJson(writer, value_.tag)
        writer.name("filter")
        stringAdapter.toJson(writer, value_.filter)
        writer.name("safetyGuard")
        intAdapter.toJson(writer, value_.safetyGuard)
        writer.endObject()
    }

    /**
     * Gives a fixed label for debugging and error messages. The 40 only presizes the builder.
     */
    override fun toString(): String = buildString(40) {
            append("GeneratedJsonAdapter(").append("SafeGuardFloatBean").append(')') }
}
