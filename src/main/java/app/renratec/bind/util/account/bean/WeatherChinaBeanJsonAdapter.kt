/*
 * Reads and writes WeatherChinaBean as a JSON object with the single key weatherInfo, whose value
 * goes through the WeatherBean adapter obtained from moshi. fromJson tracks in mask0 whether
 * weatherInfo was read and calls the constructor directly if it was. Otherwise it calls a
 * reflectively found constructor that substitutes the default WeatherBean, and that constructor is
 * cached in constructorRef. Unknown keys are skipped, and toJson always writes weatherInfo.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import com.squareup.moshi.internal.Util.unexpectedNull
import java.lang.reflect.Constructor

/**
 * JsonAdapter for JsonClass WeatherChinaBean
 */
class WeatherChinaBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeatherChinaBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("weatherInfo")

    private val weatherBeanAdapter: JsonAdapter<WeatherBean> =
        moshi.adapter(WeatherBean::class.java, emptySet(), "weatherBean")

    @Volatile
    private var constructorRef: Constructor<WeatherChinaBean>? = null

    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("WeatherChinaBean").append(')')
    }

    override fun fromJson(reader: JsonReader): WeatherChinaBean {
        var weatherBean: WeatherBean? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A weatherInfo that is present but null throws instead of falling back to the
                    // default, because only a missing key gets the default.
                    weatherBean = weatherBeanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "weatherBean", "weatherInfo", reader)
                    // Clears bit 0 for the only parameter, so -1 becomes 0xfffffffe, which is -2.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return if (mask0 == 0xfffffffe.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            WeatherChinaBean(
                weatherBean = weatherBean as WeatherBean
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WeatherChinaBean> = this.constructorRef ?:
            WeatherChinaBean::class.java.getDeclaredConstructor(WeatherBean::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // With mask0 still -1, bit 0 stays set, so the constructor ignores the null
            // weatherBean and uses the default. The last argument fills the marker slot with null.
            localConstructor.newInstance(
                weatherBean,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WeatherChinaBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weatherInfo")
        weatherBeanAdapter.toJson(writer, value.weatherBean)
        writer.endObject()
    }
}
