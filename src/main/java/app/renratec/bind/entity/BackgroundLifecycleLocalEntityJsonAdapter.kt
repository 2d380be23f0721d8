/*
 * Converts BackgroundLifecycleLocalEntity to and from JSON with Moshi. fromJson matches each JSON
 * name against a fixed option table and decodes the value with a shared adapter for that type.
 * Each field it reads clears its own bit in an int mask. The mask then picks either the plain
 * constructor or a cached reflective default-argument constructor. toJson writes all thirteen
 * names in the same order as the option table.
 */
package app.renratec.bind.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BackgroundLifecycleLocalEntityJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BackgroundLifecycleLocalEntity>() {
    /**
     * The position of each name is the index that selectName returns. That index picks the branch
     * below and the mask bit (index n clears bit n), so reordering names means changing both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lastBootTime",
        "lastActiveTime", "migrated", "lowMemoryTriggerTime", "lowMemoryLevel",
        "lowMemoryTotalMemoryBytes", "installedTimestamp", "closeTimestamp",
        "runningTimestamp", "shutdownTimestamp", "lastMemoryInfo",
        "lastPhoneTemperature", "networkErrorTime")

    /**
     * This one Long adapter serves all nine Long fields. The name argument only labels the field
     * in Moshi's messages.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "lastBootTime")

    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "migrated")

    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "lowMemoryLevel")

    /**
     * Shared by the two String fields, lastMemoryInfo and lastPhoneTemperature.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "lastMemoryInfo")

    @Volatile
    private var constructorRef: Constructor<BackgroundLifecycleLocalEntity>? = null

    override fun toString(): String = "GeneratedJsonAdapter(${"BackgroundLifecycleLocalEntity"})"

    override fun fromJson(reader: JsonReader): BackgroundLifecycleLocalEntity {
        var lastBootTime: Long? = null
        var lastActiveTime: Long? = null
        var migrated: Boolean? = null
        var lowMemoryTriggerTime: Long? = null
        var lowMemoryLevel: Int? = null
        var lowMemoryTotalMemoryBytes: Long? = null
        var installedTimestamp: Long? = null
        var closeTimestamp: Long? = null
        var runningTimestamp: Long? = null
        var shutdownTimestamp: Long? = null
        var lastMemoryInfo: String? = null
        var lastPhoneTemperature: String? = null
        var networkErrorTime: Long? = null

        // Starts as all ones (-1). Each field that is read clears its bit, so any bit still set
        // marks a field missing from the JSON.
        var mask = 0xFFFFFFFF.toInt()

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is stored as null and still clears the bit. If a name appears
                    // twice, the later value wins.
                    lastBootTime = longAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    lastActiveTime = longAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    migrated = booleanAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    lowMemoryTriggerTime = longAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    lowMemoryLevel = intAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    lowMemoryTotalMemoryBytes = longAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    installedTimestamp = longAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    closeTimestamp = longAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    runningTimestamp = longAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    shutdownTimestamp = longAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    lastMemoryInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    lastPhoneTemperature = nullableStringAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    networkErrorTime = longAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
            }
        }
        reader.endObject()

        // -8192 is -1 with the low 13 bits cleared, which means all 13 fields were present. For
        // example, JSON holding only lastBootTime leaves mask at -2 and takes the else branch.
        return if (mask == -8192) {
            // All fields present: use the primary constructor directly
            BackgroundLifecycleLocalEntity(
                lastBootTime = lastBootTime,
                lastActiveTime = lastActiveTime,
                migrated = migrated,
                lowMemoryTriggerTime = lowMemoryTriggerTime,
                lowMemoryLevel = lowMemoryLevel,
                lowMemoryTotalMemoryBytes = lowMemoryTotalMemoryBytes,
                installedTimestamp = installedTimestamp,
                closeTimestamp = closeTimestamp,
                runningTimestamp = runningTimestamp,
                shutdownTimestamp = shutdownTimestamp,
                lastMemoryInfo = lastMemoryInfo,
                lastPhoneTemperature = lastPhoneTemperature,
                networkErrorTime = networkErrorTime
            )
        } else {
            // The parameters follow the thirteen properties in declaration order. After them come
            // the int mask and the marker type that Kotlin adds to a default-argument constructor.
            val localConstructor = constructorRef ?: BackgroundLifecycleLocalEntity::class.java.getDeclaredConstructor(
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                java.lang.Boolean::class.java,
                java.lang.Long::class.java,
                java.lang.Integer::class.java,
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                java.lang.Long::class.java,
                java.lang.String::class.java,
                java.lang.String::class.java,
                java.lang.Long::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

            // Each set bit in mask makes Kotlin use that parameter's default instead of the value
            // passed. Every default here is null, and a missing field's variable is also null, so
            // the result matches passing the values read.
            localConstructor.newInstance(
                lastBootTime,
                lastActiveTime,
                migrated,
                lowMemoryTriggerTime,
                lowMemoryLevel,
                lowMemoryTotalMemoryBytes,
                installedTimestamp,
                closeTimestamp,
                runningTimestamp,
                shutdownTimestamp,
                lastMemoryInfo,
                lastPhoneTemperature,
                networkErrorTime,
                mask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BackgroundLifecycleLocalEntity?) {
        // A null entity is rejected rather than written as JSON null. Callers that need null
        // output must wrap the adapter with nullSafe().
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("lastBootTime")
        longAdapter.toJson(writer, value.lastBootTime)
        writer.name("lastActiveTime")
        longAdapter.toJson(writer, value.lastActiveTime)
        writer.name("migrated")
        booleanAdapter.toJson(writer, value.migrated)
        writer.name("lowMemoryTriggerTime")
        longAdapter.toJson(writer, value.lowMemoryTriggerTime)
        writer.name("lowMemoryLevel")
        intAdapter.toJson(writer, value.lowMemoryLevel)
        writer.name("lowMemoryTotalMemoryBytes")
        longAdapter.toJson(writer, value.lowMemoryTotalMemoryBytes)
        writer.name("installedTimestamp")
        longAdapter.toJson(writer, value.installedTimestamp)
        writer.name("closeTimestamp")
        longAdapter.toJson(writer, value.closeTimestamp)
        writer.name("runningTimestamp")
        longAdapter.toJson(writer, value.runningTimestamp)
        writer.name("shutdownTimestamp")
        longAdapter.toJson(writer, value.shutdownTimestamp)
        writer.name("lastMemoryInfo")
        nullableStringAdapter.toJson(writer, value.lastMemoryInfo)
        writer.name("lastPhoneTemperature")
        nullableStringAdapter.toJson(writer, value.lastPhoneTemperature)
        writer.name("networkErrorTime")
        longAdapter.toJson(writer, value.networkErrorTime)
        writer.endObject()
    }
}
