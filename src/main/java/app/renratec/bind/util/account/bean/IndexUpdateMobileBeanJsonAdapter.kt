/*
 * Reads and writes IndexUpdateMobileBean as a JSON object of seven named fields through Moshi.
 * fromJson decodes each known key with the Int, Long or String delegate and clears that key's bit
 * in a mask. If all seven keys were seen, it calls the constructor directly; otherwise it uses the
 * reflected default-argument constructor cached in constructorRef. Because every constructor
 * default is null, a missing key and an explicit JSON null both end up as null.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class IndexUpdateMobileBeanJsonAdapter(moshi: Moshi) : JsonAdapter<IndexUpdateMobileBean>() {
    /**
     * Position in this list is selectName's return value and the mask bit cleared: "isScreenLock"
     * is 0 and bit 0x1, and "timestamp" is 6 and bit 0x40.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "isScreenLock", "lastPhoneStatusTime", "battery", "isCharging",
        "network", "ssid", "timestamp"
    )

    /**
     * This Int delegate also reads battery, isCharging and network, and the Long delegate also
     * reads timestamp.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "isScreenLock")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "lastPhoneStatusTime")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "ssid")

    @Volatile
    private var constructorRef: Constructor<IndexUpdateMobileBean>? = null

    override fun fromJson(reader: JsonReader): IndexUpdateMobileBean? {
        reader.beginObject()
        // All bits start set, so a bit still set at the end means that key never appeared.
        var mask = -1
        var isScreenLock: Int? = null
        var lastPhoneStatusTime: Long? = null
        var battery: Int? = null
        var isCharging: Int? = null
        var network: Int? = null
        var ssid: String? = null
        var timestamp: Long? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    isScreenLock = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffffe.toInt()
                }
                1 -> {
                    lastPhoneStatusTime = longAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    battery = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    isCharging = integerAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    network = integerAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    ssid = stringAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    timestamp = longAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped, name and value, so extra fields do not stop
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // 所有字段都已读取时直接调用主构造函数，否则经由带掩码的默认值构造函数
        if (mask == 0xFFFFFF80.toInt()) {
            // 0xFFFFFF80 has bits 0 through 6 cleared, meaning all seven keys were present.
            return IndexUpdateMobileBean(
                isScreenLock, lastPhoneStatusTime, battery, isCharging, network, ssid, timestamp
            )
        }
        // Otherwise the set bits tell the default-argument constructor which parameters to
        // default. For example, JSON with only "battery" and "network" leaves mask 0xFFFFFFEB, and
        // the other five fields become null.
        var constructor = constructorRef
        if (constructor == null) {
            // Types must match the JVM signature exactly: boxed Int and Long, primitive int for
            // the mask, and DefaultConstructorMarker last.
            constructor = IndexUpdateMobileBean::class.java.getDeclaredConstructor(
                Int::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType,
                Int::class.javaObjectType, Int::class.javaObjectType, String::class.java,
                Long::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java
            ).also { constructorRef = it }
        }
        return constructor.newInstance(
            isScreenLock, lastPhoneStatusTime, battery, isCharging, network, ssid, timestamp, mask, null
        )
    }

    override fun toJson(writer: JsonWriter, value: IndexUpdateMobileBean?) {
        // Null is rejected; callers wrap this adapter with nullSafe() to write nullable values.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isScreenLock")
        integerAdapter.toJson(writer, value.isScreenLock)
        writer.name("lastPhoneStatusTime")
        longAdapter.toJson(writer, value.lastPhoneStatusTime)
        writer.name("battery")
        integerAdapter.toJson(writer, value.battery)
        writer.name("isCharging")
        integerAdapter.toJson(writer, value.isCharging)
        writer.name("network")
        integerAdapter.toJson(writer, value.network)
        writer.name("ssid")
        stringAdapter.toJson(writer, value.ssid)
        writer.name("timestamp")
        longAdapter.toJson(writer, value.timestamp)
        writer.endObject()
    }

    /**
     * 43 is the exact length of the returned text.
     */
    override fun toString(): String = buildString(43) {
        append("GeneratedJsonAdapter(").append("IndexUpdateMobileBean").append(')')
    }
}
