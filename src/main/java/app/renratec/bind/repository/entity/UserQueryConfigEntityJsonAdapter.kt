package app.renratec.bind.repository.entity

import `as`.b_2

import java.lang.reflect.Constructor

import mt.t0_2

import zr.f_2
import zr.k_2
import zr.p_2
import zr.s_2

class UserQueryConfigEntityJsonAdapter(moshi: s_2) : f_2<UserQueryConfigEntity>() {
    /**
     * Z returns these indices, so "mode" is 0 and "api" is 1 in the when below.
     */
    private val options: k_2.a_2 = k_2.a_2.a(
        "mode",
        "api"
    )

    private val nullableIntAdapter: f_2<Int?> = moshi.f(
        Int::class.javaObjectType,
        t0_2.d(),
        "mode"
    )

    @Volatile
    private var constructorRef: Constructor<UserQueryConfigEntity>? = null

    override fun b(reader: k_2): UserQueryConfigEntity {
        var mode: Int? = null
        var api: Int? = null
        // Bits 0 and 1 stay set for keys missing from the JSON.
        var mask0 = -1
        reader.b()
        while (reader.f()) {
            when (reader.Z(options)) {
                -1 -> {
                    // Unrecognized keys are skipped so extra server fields do not break parsing.
                    reader.e0()
                    reader.j0()
                }
                0 -> {
                    // mode
                    mode = nullableIntAdapter.b(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // api
                    api = nullableIntAdapter.b(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.d()
        // Two cleared bits turn -1 into -4 (0xFFFFFFFC), meaning both keys were present.
        if (mask0 == -4) {
            // Fast path when all properties are set.
            return UserQueryConfigEntity(
                mode,
                api
        )
        } else {
            @Suppress("UNCHECKED_CAST")
            var localConstructor = constructorRef
            if (localConstructor == null) {
                // The lookup matches the default-arguments constructor: two Ints, the Int mask,
                // then a marker type.
                localConstructor = UserQueryConfigEntity::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, b_2.c
                )
                constructorRef = localConstructor
            }
            // A missing key leaves its mask bit set so the field takes its default, which here is
            // also null.
            val instance = localConstructor.newInstance(
                    mode,
                    api,
                    mask0,
                    null
            )
            return instance as UserQueryConfigEntity
        }
    }

    override fun g(writer: p_2, value: UserQueryConfigEntity?) {
        // Writing null needs a nullSafe wrapper; this adapter throws instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.b()
        writer.k("mode")
        nullableIntAdapter.g(writer, value.mode)
        writer.k("api")
        nullableIntAdapter.g(writer, value.api)
        writer.f()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("UserQueryConfigEntity")
            append(')')
        }
    }
}
