/*
 * Converts UserSettingNotifyEntity to and from a JSON object with six nullable integer fields
 * using Moshi. fromJson reads names in any order, keeps each value in a local and clears one bit
 * of mask0 for each field it sees. After the object closes, the mask picks the constructor: the
 * plain one when all six fields appeared, otherwise Kotlin's synthetic defaults constructor,
 * looked up by reflection and kept in cachedConstructor. toJson writes all six names in a fixed
 * order through the same shared integer adapter.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonReader.Options
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class UserSettingNotifyEntityJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserSettingNotifyEntity>() {
    /**
     * The position of each name here is the value selectName returns, so the when branches below
     * must follow the same order; a name not in this list yields -1.
     */
    private val options: Options =
        Options.of(
            "playSound",
            "playVibrate",
            "banner",
            "systemSoundEnabled",
            "systemVibrationEnabled",
            "systemBannerEnabled",
        )

    /**
     * One boxed Int adapter serves all six fields, so a JSON null is accepted and stored as null
     * rather than rejected.
     */
    private val integerAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "playSound")

    @Volatile
    private var cachedConstructor: Constructor<UserSettingNotifyEntity>? = null

    override fun fromJson(reader: JsonReader): UserSettingNotifyEntity {
        var playSound: Int? = null
        var playVibrate: Int? = null
        var banner: Int? = null
        var systemSoundEnabled: Int? = null
        var systemVibrationEnabled: Int? = null
        var systemBannerEnabled: Int? = null
        // Starts with every bit set. Bits 1, 2, 4, 8, 16 and 32 are cleared when the matching
        // field is read, even if its value is null, so an explicit null replaces the default; a
        // repeated name overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    playSound = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    playVibrate = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    banner = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    systemSoundEnabled = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    systemVibrationEnabled = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    systemBannerEnabled = integerAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
            }
        }
        reader.endObject()
        // -1 with the low six bits cleared is -64, meaning every field appeared. Example: with
        // only playSound and banner present, -1 and not 1 and not 4 gives -6, so the else branch
        // runs with bits 2, 8, 16 and 32 still set.
        if (mask0 == -64) {
            return UserSettingNotifyEntity(
                playSound = playSound,
                playVibrate = playVibrate,
                banner = banner,
                systemSoundEnabled = systemSoundEnabled,
                systemVibrationEnabled = systemVibrationEnabled,
                systemBannerEnabled = systemBannerEnabled,
            )
        } else {
            // The synthetic constructor takes the six values, the mask and a marker; each
            // parameter whose bit is still set gets its declared default instead of the null
            // passed in.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = cachedConstructor
                ?: UserSettingNotifyEntity::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { cachedConstructor = it }
            return localConstructor.newInstance(
                playSound,
                playVibrate,
                banner,
                systemSoundEnabled,
                systemVibrationEnabled,
                systemBannerEnabled,
                mask0,
                null,
            )
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value: UserSettingNotifyEntity?,
    ) {
        // A direct call with null fails here instead of writing JSON null; callers that need null
        // go through nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("playSound")
        // Null fields are handed to the adapter as null, and whether the name is then written
        // depends on the writer's serializeNulls setting.
        integerAdapter.toJson(writer, value.playSound)

        writer.name("playVibrate")
        integerAdapter.toJson(writer, value.playVibrate)

        writer.name("banner")
        integerAdapter.toJson(writer, value.banner)

        writer.name("systemSoundEnabled")
        integerAdapter.toJson(writer, value.systemSoundEnabled)

        writer.name("systemVibrationEnabled")
        integerAdapter.toJson(writer, value.systemVibrationEnabled)

        writer.name("systemBannerEnabled")
        integerAdapter.toJson(writer, value.systemBannerEnabled)
        writer.endObject()
    }

    override fun toString(): String =
        buildString(45) {
            // A capacity of 45 is exactly 21 + 23 + 1 characters of the three appended parts.
            append("GeneratedJsonAdapter(").append("UserSettingNotifyEntity").append(')')
        }
}
