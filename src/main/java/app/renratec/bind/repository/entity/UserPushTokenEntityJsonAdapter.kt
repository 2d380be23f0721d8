/*
 * Converts UserPushTokenEntity to and from a JSON object with eight keys: uid as a Long and the
 * rest as nullable strings. Reading matches keys through a fixed options table and records in a
 * bitmask which keys appeared. It then builds the entity with its full constructor, or, when any
 * key was absent, with Kotlin's defaults constructor, found by reflection and cached. Writing
 * emits all eight keys in the same order. One Long adapter and one String adapter, both taken from
 * the Moshi instance at construction, serve every field.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserPushTokenEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserPushTokenEntity>() {
    /**
     * Key order here fixes the index selectName returns, so the when branches below must follow
     * the same order; adding a key means adding a branch and a mask bit.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "uid",
        "model",
        "deviceToken",
        "voipToken",
        "locationToken",
        "liveActivityToken",
        "manufacturer",
        "manufacturerToken"
    )

    /**
     * Looked up as the boxed Long type so that a JSON null can be read into uid.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "uid"
    )

    /**
     * Shared by all seven string fields; the "model" label is just the first of them.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "model"
    )

    /**
     * Defaults constructor, found on the first read that misses a key and reused afterwards.
     * Volatile so other threads see it once stored; concurrent first reads may each look it up and
     * store the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserPushTokenEntity>? = null

    override fun fromJson(reader: JsonReader): UserPushTokenEntity {
        var uid: Long? = null
        var model: String? = null
        var deviceToken: String? = null
        var voipToken: String? = null
        var locationToken: String? = null
        var liveActivityToken: String? = null
        var manufacturer: String? = null
        var manufacturerToken: String? = null
        // Starts with every bit set; each key read clears its own bit, so the bits left set mark
        // absent keys.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values rather than failing the
                    // read.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // uid
                    uid = longAdapter.fromJson(reader)
                    // The bit is cleared even when the value is JSON null, so an explicit null
                    // replaces any default. A repeated key overwrites the earlier value.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // model
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // deviceToken
                    deviceToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // voipToken
                    voipToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // locationToken
                    locationToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // liveActivityToken
                    liveActivityToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // manufacturer
                    manufacturer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    // manufacturerToken
                    manufacturerToken = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
            }
        }
        reader.endObject()
        // Clearing all eight low bits of -1 gives 0xFFFFFF00, which is -256, so every key was
        // present.
        if (mask0 == -256) {
            // Fast path when all properties are set.
            return UserPushTokenEntity(
                uid,
                model,
                deviceToken,
                voipToken,
                locationToken,
                liveActivityToken,
                manufacturer,
                manufacturerToken
            )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The signature is the eight properties plus Kotlin's int mask and marker
                // parameters; each set mask bit makes the constructor use that parameter's
                // default.
                localConstructor = UserPushTokenEntity::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            // Example: JSON {"uid":5} leaves mask0 = -2, so uid gets 5 and the other seven
            // parameters take their defaults; the trailing null fills the marker slot.
            return localConstructor.newInstance(
                    uid,
                    model,
                    deviceToken,
                    voipToken,
                    locationToken,
                    liveActivityToken,
                    manufacturer,
                    manufacturerToken,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserPushTokenEntity?) {
        // Null input is rejected; callers must wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight names are written in options order even when a value is null; whether nulls
        // appear in the output is up to the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("uid")
        longAdapter.toJson(writer, value.uid)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value.model)
        writer.name("deviceToken")
        nullableStringAdapter.toJson(writer, value.deviceToken)
        writer.name("voipToken")
        nullableStringAdapter.toJson(writer, value.voipToken)
        writer.name("locationToken")
        nullableStringAdapter.toJson(writer, value.locationToken)
        writer.name("liveActivityToken")
        nullableStringAdapter.toJson(writer, value.liveActivityToken)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value.manufacturer)
        writer.name("manufacturerToken")
        nullableStringAdapter.toJson(writer, value.manufacturerToken)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 41 is 21 characters for the prefix, 19 for the type name and 1 for the closing
        // parenthesis.
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UserPushTokenEntity")
            append(')')
        }
    }
}
