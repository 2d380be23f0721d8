package app.renratec.bind.repository.entity

import `as`.b_2

import java.lang.reflect.Constructor

import mt.t0_2

import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

/**
 * Each property bit in mask0 is cleared when its key is read, so any unset bit marks a property
 * left to its constructor default.
 */
class UserPushTokenEntityJsonAdapter(moshi: s_2) : f_2<UserPushTokenEntity>() {
    /**
     * The index of each name here is the value Z returns, so this order must match the when
     * branches below.
     */
    private val options: k_2.a_2 = k_2.a_2.a(
        "uid",
        "model",
        "deviceToken",
        "voipToken",
        "locationToken",
        "liveActivityToken",
        "manufacturer",
        "manufacturerToken"
    )

    private val longAdapter: f_2<Long?> = moshi.f(
        Long::class.javaObjectType,
        t0_2.d(),
        "uid"
    )

    private val nullableStringAdapter: f_2<String?> = moshi.f(
        String::class.java,
        t0_2.d(),
        "model"
    )

    @Volatile
    private var constructorRef: Constructor<UserPushTokenEntity>? = null

    override fun b(reader: k_2): UserPushTokenEntity {
        var uid: Long? = null
        var model: String? = null
        var deviceToken: String? = null
        var voipToken: String? = null
        var locationToken: String? = null
        var liveActivityToken: String? = null
        var manufacturer: String? = null
        var manufacturerToken: String? = null
        // All bits start set; a set bit means the key was absent from the JSON.
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            // Z returns -1 for a key not in options.
            when (reader.Z(options)) {
                -1 -> {
                    // Unknown keys are skipped with their values rather than failing the read.
                    reader.e0()
                    reader.j0()
                }
                0 -> {
                    // uid
                    uid = longAdapter.b(reader)
                    // Clearing bit 0 records that uid was present, even when its JSON value was
                    // null.
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // model
                    model = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    // deviceToken
                    deviceToken = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    // voipToken
                    voipToken = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    // locationToken
                    locationToken = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    // liveActivityToken
                    liveActivityToken = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    // manufacturer
                    manufacturer = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    // manufacturerToken
                    manufacturerToken = nullableStringAdapter.b(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
            }
        }
        reader.d()
        // Eight fields clear the low eight bits, so -1 becomes -256 (0xFFFFFF00) only when every
        // key appeared.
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
            // The cached constructor is looked up once and shared; two threads racing here both
            // resolve the same constructor, so the duplicate write is harmless.
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // This signature is the eight fields plus an Int mask and a trailing marker
                // parameter, and must change whenever the data class fields change.
                localConstructor = UserPushTokenEntity::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java, String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, b_2.c
                )
                constructorRef = localConstructor
            }
            // The mask tells the constructor which arguments to replace with their declared
            // defaults; the trailing argument is passed as null.
            val instance = localConstructor.newInstance(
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
            return instance as UserPushTokenEntity
        }
    }

    override fun g(writer: p_2, value: UserPushTokenEntity?) {
        // A null value is rejected instead of writing JSON null; callers needing null must wrap
        // the adapter.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        // Every field is written, including nulls handed to the nullable adapter, in the same
        // order as the options list.
        writer.k("uid")
        longAdapter.g(writer, value.uid)
        writer.k("model")
        nullableStringAdapter.g(writer, value.model)
        writer.k("deviceToken")
        nullableStringAdapter.g(writer, value.deviceToken)
        writer.k("voipToken")
        nullableStringAdapter.g(writer, value.voipToken)
        writer.k("locationToken")
        nullableStringAdapter.g(writer, value.locationToken)
        writer.k("liveActivityToken")
        nullableStringAdapter.g(writer, value.liveActivityToken)
        writer.k("manufacturer")
        nullableStringAdapter.g(writer, value.manufacturer)
        writer.k("manufacturerToken")
        nullableStringAdapter.g(writer, value.manufacturerToken)
        writer.f()
    }

    override fun toString(): String {
        return buildString(41) {
            append("GeneratedJsonAdapter(").append("UserPushTokenEntity")
            append(')')
        }
    }
}
