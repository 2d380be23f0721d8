/*
 * Converts UserStatus to and from a JSON object with three boolean keys. Reading records which
 * keys appeared in a bitmask. When all three were seen, it calls the public constructor. Otherwise
 * it passes the mask to the class's default-applying constructor, which is found by reflection
 * once and then cached. Writing always emits all three keys in a fixed order.
 */
package app.renratec.bind.framework.serviceMsg.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UserStatusJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserStatus>() {
    /**
     * The key order fixes the indices selectName returns: 0, 1 and 2 map to the three fields, in
     * that order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("isCoupleAdVip",
            "isVoicePackagesOpenStatus", "isBind")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "isCoupleAdVip")

    /**
     * Resolved on the first partial read. Two threads may both look it up, but each stores an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserStatus>? = null

    override fun toString(): String = buildString(32) {
        append("GeneratedJsonAdapter(").append("UserStatus").append(')') }


    override fun fromJson(reader: JsonReader): UserStatus {
        var isCoupleAdVip = false
        var isVoicePackagesOpenStatus = false
        var isBind = false
        // Starts with every bit set. Bit n is cleared when option n is read, so a bit still set
        // marks a field left to its default.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are consumed and ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // A JSON null here throws instead of falling back to the default. A repeated
                    // key simply overwrites the earlier value.
                    isCoupleAdVip = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isCoupleAdVip", "isCoupleAdVip", reader)
                    mask0 = mask0 and 0x00000001.inv()
                }

                1 -> {
                    isVoicePackagesOpenStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isVoicePackagesOpenStatus",
                            "isVoicePackagesOpenStatus", reader)
                    mask0 = mask0 and 0x00000002.inv()
                }

                2 -> {
                    isBind = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isBind", "isBind", reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
            }
        }
        reader.endObject()
        // Reading all three keys leaves 0xfffffff8 (-8). For example, {"isBind":true} leaves
        // 0xfffffffb, so the else branch runs with bits 0 and 1 set, and those two fields take
        // their defaults.
        return if (mask0 == 0xfffffff8.toInt()) {
            UserStatus(
                    isCoupleAdVip = isCoupleAdVip,
                    isVoicePackagesOpenStatus = isVoicePackagesOpenStatus,
                    isBind = isBind
            )
        } else {
            // The trailing Int mask and DefaultConstructorMarker parameters match Kotlin's
            // constructor for default arguments. The marker is passed as null.
            val localConstructor: Constructor<UserStatus> = this.constructorRef ?:
                    UserStatus::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also { this.constructorRef = it }
            localConstructor.newInstance(
                    isCoupleAdVip,
                    isVoicePackagesOpenStatus,
                    isBind,
                    mask0,
                    null
            )
        }
    }


    override fun toJson(writer: JsonWriter, value: UserStatus?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isCoupleAdVip")
        booleanAdapter.toJson(writer, value.isCoupleAdVip)

        writer.name("isVoicePackagesOpenStatus")
        booleanAdapter.toJson(writer, value.isVoicePackagesOpenStatus)

        writer.name("isBind")
        booleanAdapter.toJson(writer, value.isBind)

        writer.endObject()
    }
}
