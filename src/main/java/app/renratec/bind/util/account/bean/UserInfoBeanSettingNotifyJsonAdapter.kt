/*
 * Converts UserInfoBeanSettingNotify to and from a JSON object with the keys playSound,
 * playVibrate and banner, all handled by one shared nullable Int adapter. fromJson records in a
 * bitmask which keys appeared. It then calls the plain constructor when all three did, and
 * otherwise calls a default-argument constructor found by reflection and cached in constructorRef.
 * toJson writes all three keys in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserInfoBeanSettingNotifyJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserInfoBeanSettingNotify>() {
    /**
     * selectName returns 0, 1 or 2 in this key order, so the when branches in fromJson depend on
     * it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("playSound", "playVibrate", "banner")

    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "playSound")
    @Volatile
    private var constructorRef: Constructor<UserInfoBeanSettingNotify>? = null

    /**
     * Capacity 47 is the exact length: 21 for the prefix, 25 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("UserInfoBeanSettingNotify").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfoBeanSettingNotify {
        var playSound: Int? = null
        var playVibrate: Int? = null
        var banner: Int? = null
        // All bits start set, and each key seen clears its bit even when its value is JSON null,
        // so an explicit null is passed on rather than replaced by a default.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    playSound = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    playVibrate = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    banner = this.nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    // Unknown keys are skipped along with their values, and a repeated key
                    // overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 2 and 4 cleared is -8, meaning all keys were present; if only playSound
        // came, mask0 is -2 and bits 2 and 4 tell Kotlin to use the declared defaults for
        // playVibrate and banner.
        if (mask0 == -8) {
            return UserInfoBeanSettingNotify(playSound, playVibrate, banner)
        } else {
            return (this.constructorRef ?: UserInfoBeanSettingNotify::class.java.getDeclaredConstructor(
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }).newInstance(
                playSound, playVibrate, banner, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: UserInfoBeanSettingNotify?) {
        if (value == null) {
            // A null object throws, while null field values go to the Int adapter.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("playSound")
            this.nullableIntAdapter.toJson(writer, value.playSound)
            writer.name("playVibrate")
            this.nullableIntAdapter.toJson(writer, value.playVibrate)
            writer.name("banner")
            this.nullableIntAdapter.toJson(writer, value.banner)
            writer.endObject()
        }
    }
}
