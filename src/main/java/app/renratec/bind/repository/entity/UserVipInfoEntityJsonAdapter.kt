/*
 * Reads and writes UserVipInfoEntity as a JSON object with one nullable Long, voicePackageBalance.
 * fromJson skips unknown names and records in mask0 whether the field appeared, and toJson always
 * writes the name.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class UserVipInfoEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserVipInfoEntity>() {
    private val options: Options =
        Options.of(
            "voicePackageBalance",
        )

    /**
     * A boxed Long adapter, so a JSON null is read as null instead of failing.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "voicePackageBalance")

    @Volatile
    private var cachedConstructor: Constructor<UserVipInfoEntity>? = null

    override fun fromJson(reader: JsonReader): UserVipInfoEntity {
        var voicePackageBalance: Long? = null
        // Bit 1 is cleared when the field is read, even when its value is null, so -2 means the
        // field was present.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    voicePackageBalance = longAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
            }
        }
        reader.endObject()
        if (mask0 == -2) {
            return UserVipInfoEntity(voicePackageBalance)
        } else {
            // When the field is absent, mask0 stays -1 and the synthetic defaults constructor
            // supplies the declared default null. That constructor is found once by reflection and
            // kept in the volatile cache.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = cachedConstructor
                ?: UserVipInfoEntity::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            return localConstructor.newInstance(voicePackageBalance, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserVipInfoEntity?,
    ) {
        // Null input is rejected; callers that need to write null use nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("voicePackageBalance")
        longAdapter.toJson(writer, value.voicePackageBalance)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(39) {
            // 21 + 17 + 1 = 39 characters, matching the buffer capacity.
            append("GeneratedJsonAdapter(").append("UserVipInfoEntity").append(')')
        }
}
