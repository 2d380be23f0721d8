/*
 * Reads and writes LocationUpdateResponse JSON the same way the location-info adapter does. Keys
 * are matched by index into options, and each recognised key clears a bit in mask0. If the mask
 * ends at -16, the primary constructor is used; anything else goes through the cached
 * default-arguments constructor. Nested location and weather objects go to the adapters Moshi
 * supplies for those types, and receiveTime uses a primitive long adapter because the property is
 * a non-null Long.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * LocationUpdateResponse 的 JsonAdapter
 */
class LocationUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LocationUpdateResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of(
        "selfLocation",
        "partnerLocation",
        "partnerWeather",
        "receiveTime"
    )

    /**
     * One adapter serves both selfLocation and partnerLocation, since both are
     * LocationInfoResponse?.
     */
    private val locationInfoResponseAdapter: JsonAdapter<LocationInfoResponse?> = moshi.adapter(
        LocationInfoResponse::class.java, emptySet(), "selfLocation"
    )
    private val locationWeatherResponseAdapter: JsonAdapter<LocationWeatherResponse?> = moshi.adapter(
        LocationWeatherResponse::class.java, emptySet(), "partnerWeather"
    )
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(
        Long::class.javaPrimitiveType!!, emptySet(), "receiveTime"
    )

    /** 缓存的带默认值掩码的合成构造函数 */
    @Volatile
    private var constructorRef: Constructor<LocationUpdateResponse>? = null

    override fun fromJson(reader: JsonReader): LocationUpdateResponse {
        // receiveTime starts at 0 because a primitive cannot be null. If the key never arrives,
        // bit 3 stays set and the constructor applies the property's default, which is also 0.
        var receiveTime: Long = 0
        reader.beginObject()
        var selfLocation: LocationInfoResponse? = null
        var partnerLocation: LocationInfoResponse? = null
        var partnerWeather: LocationWeatherResponse? = null
        // 每读到一个字段就清除对应位，剩余的位表示需要使用默认值的参数
        var mask0 = -1

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    selfLocation = locationInfoResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x1.inv()
                }
                1 -> {
                    partnerLocation = locationInfoResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x2.inv()
                }
                2 -> {
                    partnerWeather = locationWeatherResponseAdapter.fromJson(reader)
                    mask0 = mask0 and 0x4.inv()
                }
                3 -> {
                    // A null from the adapter is rejected with Moshi's unexpected-null error
                    // naming receiveTime, because the property cannot hold null; an absent key, by
                    // contrast, is allowed.
                    receiveTime = longAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("receiveTime", "receiveTime", reader)
                    mask0 = mask0 and 0x8.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is -1 with the four low bits cleared. If only selfLocation and receiveTime arrive,
        // mask0 is -1 and 0x1.inv() and 0x8.inv() = -10, leaving bits 1 and 2 set, so
        // partnerLocation and partnerWeather take their null defaults.
        if (mask0 == -16) {
            return LocationUpdateResponse(selfLocation, partnerLocation, partnerWeather, receiveTime)
        }
        // The parameters are three nullable object types, a primitive long for receiveTime, the
        // Int mask and the marker type. This list must track the data class's constructor.
        val localConstructor: Constructor<LocationUpdateResponse> = this.constructorRef
            ?: LocationUpdateResponse::class.java.getDeclaredConstructor(
                LocationInfoResponse::class.java,
                LocationInfoResponse::class.java,
                LocationWeatherResponse::class.java,
                Long::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { this.constructorRef = it }
        return localConstructor.newInstance(
            selfLocation,
            partnerLocation,
            partnerWeather,
            receiveTime,
            mask0,
            null
        )
    }

    override fun toJson(writer: JsonWriter, value: LocationUpdateResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("selfLocation")
        locationInfoResponseAdapter.toJson(writer, value.selfLocation)
        writer.name("partnerLocation")
        locationInfoResponseAdapter.toJson(writer, value.partnerLocation)
        writer.name("partnerWeather")
        locationWeatherResponseAdapter.toJson(writer, value.partnerWeather)
        writer.name("receiveTime")
        longAdapter.toJson(writer, value.receiveTime)
        writer.endObject()
    }

    /**
     * 44 is the exact length of GeneratedJsonAdapter(LocationUpdateResponse).
     */
    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("LocationUpdateResponse").append(')')
    }
}
