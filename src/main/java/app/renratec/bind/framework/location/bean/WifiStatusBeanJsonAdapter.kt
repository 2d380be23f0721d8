/*
 * Converts between WifiStatusBean and a JSON object with "ssid" and "updateTime" keys. fromJson
 * clears one mask0 bit for each key it reads. It uses the primary constructor when both keys are
 * present and the cached default-argument constructor otherwise. toJson reads through the getters
 * because both properties are private, and it always writes both keys.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * @see [WifiStatusBean]
 *
 */
class WifiStatusBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<WifiStatusBean>() {
    /**
     * The index that selectName returns follows this order: 0 for "ssid", 1 for "updateTime", and
     * -1 for any other name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ssid", "updateTime")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(
            String::class.java,
            emptySet(),
            "ssid",
        )

    private val longAdapter: JsonAdapter<Long> =
        moshi.adapter(
            Long::class.javaPrimitiveType,
            emptySet(),
            "updateTime",
        )

    @Volatile
    private var constructorRef: Constructor<WifiStatusBean>? = null

    override fun fromJson(reader: JsonReader): WifiStatusBean {
        var mask0 = -1
        // If a key never appears, its placeholder here (null or 0L) is still passed to the
        // reflective constructor, which ignores it because that key's mask bit is set.
        var ssid: String? = null
        var updateTime: Long? = 0L

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ssid =
                        stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "ssid",
                            "ssid",
                            reader,
                        )
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    updateTime =
                        longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "updateTime",
                            "updateTime",
                            reader,
                        )
                    // Bit 1 belongs to updateTime; 0x2.inv() clears only that bit and leaves bit 0
                    // for ssid as it is.
                    mask0 = mask0 and 0x2.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // All values were present: use the primary constructor directly.
        if (mask0 == -4) {
            // Both bits are cleared only when both keys were read: -1 and not 1 and not 2 gives
            // -4. This path never calls setSsid, so updateTime keeps the JSON value rather than
            // the current time.
            return WifiStatusBean(ssid as String, updateTime as Long)
        }

        // Example: {"ssid":"x"} leaves mask0 at -2, so this path runs and updateTime takes its
        // declared default of 0.
        val localConstructor: Constructor<WifiStatusBean>? = this.constructorRef
        return if (localConstructor == null) {
            val constructor =
                WifiStatusBean::class.java.getDeclaredConstructor(
                    String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                )
            this.constructorRef = constructor
            constructor.newInstance(ssid, updateTime, mask0, null)
        } else {
            localConstructor.newInstance(ssid, updateTime, mask0, null)
        }
    }

    override fun toJson(
        writer: JsonWriter,
        value_: WifiStatusBean?,
    ) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ssid")
        // The getter is needed here because ssid is private to WifiStatusBean.
        stringAdapter.toJson(writer, value_.getSsid())
        writer.name("updateTime")
        longAdapter.toJson(writer, value_.getUpdateTime())
        writer.endObject()
    }

    override fun toString(): String {
        // 36 is 21 characters for the prefix, 14 for "WifiStatusBean" and 1 for ')'.
        val sb = StringBuilder(36)
        sb.append("GeneratedJsonAdapter(").append("WifiStatusBean").append(')')
        return sb.toString()
    }
}
