/*
 * Reads and writes UserInfoBeanVipInfo as a JSON object with the single key voicePackageBalance,
 * using a nullable Long adapter. fromJson tracks in a one-bit mask whether the key appeared. It
 * uses the plain constructor when the key appeared, and otherwise a default-argument constructor
 * that is cached after its first reflective lookup.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class UserInfoBeanVipInfoJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserInfoBeanVipInfo>() {
    private val options: JsonReader.Options = JsonReader.Options.of("voicePackageBalance")

    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "voicePackageBalance")
    @Volatile
    private var constructorRef: Constructor<UserInfoBeanVipInfo>? = null

    /**
     * 41 is 21 prefix characters, plus 19 for the class name, plus 1 parenthesis.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("UserInfoBeanVipInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): UserInfoBeanVipInfo {
        var voicePackageBalance: Long? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    voicePackageBalance = this.nullableLongAdapter.fromJson(reader)
                    mask0 = (mask0 and 1.inv())
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bit 1 cleared is -2, meaning the key was present, possibly as null.
        if (mask0 == -2) {
            return UserInfoBeanVipInfo(voicePackageBalance)
        } else {
            // When the key is absent, mask0 stays -1, so the declared default of null applies.
            return (this.constructorRef ?: UserInfoBeanVipInfo::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }).newInstance(
                voicePackageBalance, mask0, null
            )
        }
    }

    /**
     * A null object throws, while a null balance goes to the Long adapter.
     */
    override fun toJson(writer: JsonWriter, info: UserInfoBeanVipInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        } else {
            writer.beginObject()
            writer.name("voicePackageBalance")
            this.nullableLongAdapter.toJson(writer, info.voicePackageBalance)
            writer.endObject()
        }
    }
}
