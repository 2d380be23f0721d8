/*
 * Converts BackgroundRestrictedStatus objects to and from JSON objects with Moshi, using fourteen
 * named keys. Reading matches each key against a fixed option list, parses it with one of four
 * shared primitive adapters, and records which keys were seen in a bit mask. When every key was
 * present, the data class constructor is called directly. Otherwise a reflectively found defaults
 * constructor, cached in a volatile field, fills the missing values from the class's own defaults.
 * Writing emits all fourteen keys in one fixed order and refuses a null value.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Needs the Moshi instance only to look up the four value adapters at construction; apart from the
 * cached constructor it holds no state between calls.
 */
class BackgroundRestrictedStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BackgroundRestrictedStatus>() {
    /**
     * The position of each name here is the index selectName returns, which is both the branch
     * number in fromJson and the bit cleared in mask0, so reordering or inserting names means
     * updating both of those together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isBackgroundRestricted",
            "isBackgroundRestrictedDesc", "isDeviceIdleMode", "isDeviceLightIdleMode",
            "isPowerSaveMode", "isIgnoringBatteryOptimizations", "locationPowerSaveMode",
            "locationPowerSaveModeDesc", "appStandbyBucket", "appStandbyBucketDesc",
            "restrictBackgroundStatus", "restrictBackgroundStatusDesc",
            "isDoNotDisturbModeEnabled", "timestamp")

    /**
     * Each adapter is shared by every field of its type, so the field name passed here is only the
     * first such field, not the only one.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
            "isBackgroundRestricted")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "isBackgroundRestrictedDesc")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
            "locationPowerSaveMode")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
            "timestamp")

    /**
     * Filled on the first read that misses a key and reused afterwards; two threads racing here
     * may each do the lookup, and the later store simply replaces the earlier one.
     */
    @Volatile
    private var constructorRef: Constructor<BackgroundRestrictedStatus>? = null

    /**
     * Returns a fixed label naming the target type, with no field values in it.
     */
    override fun toString(): String = buildString(48) {
            append("GeneratedJsonAdapter(").append("BackgroundRestrictedStatus").append(')')
        }

    /**
     * Reads one JSON object; any key may be missing, but a key that is present must not hold null,
     * and unknown keys are skipped.
     */
    override fun fromJson(reader: JsonReader): BackgroundRestrictedStatus {
        // These starting values are placeholders only: when a key is absent, the defaults
        // constructor ignores the value passed for it and supplies the data class default instead.
        var isBackgroundRestricted: Boolean? = false
        var isBackgroundRestrictedDesc: String? = null
        var isDeviceIdleMode: Boolean? = false
        var isDeviceLightIdleMode: Boolean? = false
        var isPowerSaveMode: Boolean? = false
        var isIgnoringBatteryOptimizations: Boolean? = false
        var locationPowerSaveMode: Int? = 0
        var locationPowerSaveModeDesc: String? = null
        var appStandbyBucket: Int? = 0
        var appStandbyBucketDesc: String? = null
        var restrictBackgroundStatus: Int? = 0
        var restrictBackgroundStatusDesc: String? = null
        var isDoNotDisturbModeEnabled: Boolean? = false
        var timestamp: Long? = 0L
        // Starts with all 32 bits set, and reading key n clears bit n. For example, seeing only
        // keys 0 and 13 leaves mask0 as 0xffffdffe.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null throws here with the key's name and the reader path rather than
                    // falling back to a default; a key repeated in the input just overwrites the
                    // earlier value.
                    isBackgroundRestricted = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isBackgroundRestricted",
                            "isBackgroundRestricted", reader)
                    mask0 = mask0 and (1 shl 0).inv()
                }
                1 -> {
                    isBackgroundRestrictedDesc = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isBackgroundRestrictedDesc",
                            "isBackgroundRestrictedDesc", reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    isDeviceIdleMode = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isDeviceIdleMode", "isDeviceIdleMode", reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    isDeviceLightIdleMode = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isDeviceLightIdleMode", "isDeviceLightIdleMode",
                            reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    isPowerSaveMode = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isPowerSaveMode", "isPowerSaveMode", reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    isIgnoringBatteryOptimizations = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isIgnoringBatteryOptimizations",
                            "isIgnoringBatteryOptimizations", reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    locationPowerSaveMode = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("locationPowerSaveMode", "locationPowerSaveMode",
                            reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    locationPowerSaveModeDesc = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("locationPowerSaveModeDesc",
                            "locationPowerSaveModeDesc", reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    appStandbyBucket = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("appStandbyBucket", "appStandbyBucket", reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    appStandbyBucketDesc = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("appStandbyBucketDesc", "appStandbyBucketDesc",
                            reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    restrictBackgroundStatus = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("restrictBackgroundStatus",
                            "restrictBackgroundStatus", reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    restrictBackgroundStatusDesc = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("restrictBackgroundStatusDesc",
                            "restrictBackgroundStatusDesc", reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    isDoNotDisturbModeEnabled = booleanAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("isDoNotDisturbModeEnabled",
                            "isDoNotDisturbModeEnabled", reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    timestamp = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timestamp", "timestamp", reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returns -1 without consuming the name, so both the name and its
                    // whole value must be skipped to keep the reader aligned on the next key.
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace; only after the object is fully read is the mask checked and
        // an instance built.
        reader.endObject()
        // 0xffffc000 is the mask with bits 0 to 13 cleared, meaning all fourteen keys were read,
        // so every local holds a parsed non-null value and the plain constructor can be used. If
        // only timestamp was missing, bit 13 stays set, mask0 is 0xffffe000, and the else branch
        // runs.
        if (mask0 == 0xffffc000.toInt()) {
            // All parameters are present
            return BackgroundRestrictedStatus(
                isBackgroundRestricted = isBackgroundRestricted!!,
                isBackgroundRestrictedDesc = isBackgroundRestrictedDesc!!,
                isDeviceIdleMode = isDeviceIdleMode!!,
                isDeviceLightIdleMode = isDeviceLightIdleMode!!,
                isPowerSaveMode = isPowerSaveMode!!,
                isIgnoringBatteryOptimizations = isIgnoringBatteryOptimizations!!,
                locationPowerSaveMode = locationPowerSaveMode!!,
                locationPowerSaveModeDesc = locationPowerSaveModeDesc!!,
                appStandbyBucket = appStandbyBucket!!,
                appStandbyBucketDesc = appStandbyBucketDesc!!,
                restrictBackgroundStatus = restrictBackgroundStatus!!,
                restrictBackgroundStatusDesc = restrictBackgroundStatusDesc!!,
                isDoNotDisturbModeEnabled = isDoNotDisturbModeEnabled!!,
                timestamp = timestamp!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorRef ?:
                    BackgroundRestrictedStatus::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    String::class.java, Int::class.javaPrimitiveType, String::class.java,
                    Int::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType,
                    Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The defaults constructor takes the fourteen values, then mask0 and a marker
            // argument; for each bit still set in mask0 it ignores the passed placeholder and
            // evaluates the class's declared default for that parameter. The constructor is looked
            // up once and kept in constructorRef.
            return localConstructor.newInstance(
                /* isBackgroundRestricted = */ isBackgroundRestricted,
                /* isBackgroundRestrictedDesc = */ isBackgroundRestrictedDesc,
                /* isDeviceIdleMode = */ isDeviceIdleMode,
                /* isDeviceLightIdleMode = */ isDeviceLightIdleMode,
                /* isPowerSaveMode = */ isPowerSaveMode,
                /* isIgnoringBatteryOptimizations = */ isIgnoringBatteryOptimizations,
                /* locationPowerSaveMode = */ locationPowerSaveMode,
                /* locationPowerSaveModeDesc = */ locationPowerSaveModeDesc,
                /* appStandbyBucket = */ appStandbyBucket,
                /* appStandbyBucketDesc = */ appStandbyBucketDesc,
                /* restrictBackgroundStatus = */ restrictBackgroundStatus,
                /* restrictBackgroundStatusDesc = */ restrictBackgroundStatusDesc,
                /* isDoNotDisturbModeEnabled = */ isDoNotDisturbModeEnabled,
                /* timestamp = */ timestamp,
                /* mask0 = */ mask0,
                /* constructorMarker = */ null
            )
        }
    }

    /**
     * Writes every property, so the output always has all fourteen keys even though the reader
     * would accept fewer.
     */
    override fun toJson(writer: JsonWriter, value_: BackgroundRestrictedStatus?): Unit {
        // Null is rejected rather than written as JSON null; callers that need nulls must wrap
        // this adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each value goes through the same shared adapter its type uses when reading, so the
        // written form is one that fromJson accepts back.
        writer.beginObject()
        writer.name("isBackgroundRestricted")
        booleanAdapter.toJson(writer, value_.isBackgroundRestricted)
        writer.name("isBackgroundRestrictedDesc")
        stringAdapter.toJson(writer, value_.isBackgroundRestrictedDesc)
        writer.name("isDeviceIdleMode")
        booleanAdapter.toJson(writer, value_.isDeviceIdleMode)
        writer.name("isDeviceLightIdleMode")
        booleanAdapter.toJson(writer, value_.isDeviceLightIdleMode)
        writer.name("isPowerSaveMode")
        booleanAdapter.toJson(writer, value_.isPowerSaveMode)
        writer.name("isIgnoringBatteryOptimizations")
        booleanAdapter.toJson(writer, value_.isIgnoringBatteryOptimizations)
        writer.name("locationPowerSaveMode")
        intAdapter.toJson(writer, value_.locationPowerSaveMode)
        writer.name("locationPowerSaveModeDesc")
        stringAdapter.toJson(writer, value_.locationPowerSaveModeDesc)
        writer.name("appStandbyBucket")
        intAdapter.toJson(writer, value_.appStandbyBucket)
        writer.name("appStandbyBucketDesc")
        stringAdapter.toJson(writer, value_.appStandbyBucketDesc)
        writer.name("restrictBackgroundStatus")
        intAdapter.toJson(writer, value_.restrictBackgroundStatus)
        writer.name("restrictBackgroundStatusDesc")
        stringAdapter.toJson(writer, value_.restrictBackgroundStatusDesc)
        writer.name("isDoNotDisturbModeEnabled")
        booleanAdapter.toJson(writer, value_.isDoNotDisturbModeEnabled)
        writer.name("timestamp")
        longAdapter.toJson(writer, value_.timestamp)
        writer.endObject()
    }
}
