/*
 * Converts BatteryInfoBean to and from a JSON object with batteryLevel and isCharging. fromJson
 * clears one mask bit per key read. It uses the plain constructor when both keys appeared and
 * otherwise the reflective mask constructor, cached after first use, so absent keys take the
 * defaults 0 and false. toJson writes both keys every time.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class BatteryInfoBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<BatteryInfoBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("batteryLevel", "isCharging")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "batteryLevel")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "isCharging")

    @Volatile
    private var cachedConstructor: Constructor<BatteryInfoBean>? = null

    override fun fromJson(reader: JsonReader): BatteryInfoBean {
        // These non-null starting values matter only for the reflective call, which unboxes them
        // into primitive parameters.
        var batteryLevel: Int? = 0
        var isCharging: Boolean? = false
        var localMask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    batteryLevel = intAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("batteryLevel", "batteryLevel", reader)
                    localMask = localMask and 0xfffffffe.toInt()
                }
                1 -> {
                    // A JSON null throws rather than becoming false; only an absent key falls back
                    // to the default.
                    isCharging = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("isCharging", "isCharging", reader)
                    localMask = localMask and 0xfffffffd.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc is -1 with bits 0 and 1 cleared, reached only when both keys were read.
        return if (localMask == 0xfffffffc.toInt()) {
            BatteryInfoBean(
                batteryLevel = batteryLevel!!,
                isCharging = isCharging!!
            )
        }
        else {
            // Example: {"isCharging":true} leaves 0xfffffffd, so bit 0 stays set and batteryLevel
            // takes its default 0 while isCharging is true.
            val localConstructor: Constructor<BatteryInfoBean> = this.cachedConstructor ?: BatteryInfoBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { cachedConstructor = it }
            localConstructor.newInstance(
                batteryLevel,
                isCharging, localMask,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: BatteryInfoBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("batteryLevel")
        intAdapter.toJson(writer, value.batteryLevel)
        writer.name("isCharging")
        booleanAdapter.toJson(writer, value.isCharging)
        writer.endObject()
    }

    /**
     * 37 covers the 21-character prefix, the 15-character class name and the parenthesis.
     */
    override fun toString(): String = buildString(37) {
         append("GeneratedJsonAdapter(")
         append("BatteryInfoBean")
         append(')') 
    }
}
