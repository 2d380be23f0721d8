/*
 * Reads and writes UserQueryConfigEntity as a JSON object with keys mode and api, both nullable
 * integers handled by one shared adapter. Reading tracks present keys in a bitmask. If both keys
 * are present it calls the two-argument constructor. Otherwise it uses a cached reflective lookup
 * of Kotlin's defaults constructor, so absent keys take their declared null defaults.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor


import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserQueryConfigEntityJsonAdapter(moshi: Moshi) : JsonAdapter<UserQueryConfigEntity>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "mode",
        "api"
    )

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "mode"
    )

    @Volatile
    private var constructorRef: Constructor<UserQueryConfigEntity>? = null

    override fun fromJson(reader: JsonReader): UserQueryConfigEntity {
        var mode: Int? = null
        var api: Int? = null
        // Bit 0 stands for mode and bit 1 for api; a cleared bit means the key was read, even as
        // JSON null.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys and their values are skipped.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // mode
                    mode = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    // api
                    api = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
            }
        }
        reader.endObject()
        // Clearing the low two bits of -1 gives -4. Example: {"mode":2} leaves -2, so the slow
        // path runs and api falls back to its default null.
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
                // Two boxed Integer parameters, then the int mask and the marker that select
                // Kotlin's defaults constructor; the result is cached in constructorRef.
                localConstructor = UserQueryConfigEntity::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = localConstructor
            }
            return localConstructor.newInstance(
                    mode,
                    api,
                    mask0,
                    null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserQueryConfigEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Both keys are always written in the same order as the options table.
        writer.name("mode")
        nullableIntAdapter.toJson(writer, value.mode)
        writer.name("api")
        nullableIntAdapter.toJson(writer, value.api)
        writer.endObject()
    }

    override fun toString(): String {
        // Capacity 43 is 21 prefix characters, 21 for the type name and 1 for the closing
        // parenthesis.
        return buildString(43) {
            append("GeneratedJsonAdapter(").append("UserQueryConfigEntity")
            append(')')
        }
    }
}
