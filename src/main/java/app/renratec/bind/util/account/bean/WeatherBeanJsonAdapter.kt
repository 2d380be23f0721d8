/*
 * Reads and writes WeatherBean as a JSON object with the keys weather, temperature and
 * rainyMapSwitch. weather and temperature may be null or missing and then stay null.
 * rainyMapSwitch may be missing but not null. fromJson records in mask0 whether rainyMapSwitch was
 * read. If it was, fromJson calls the constructor directly; if not, it calls a constructor found
 * by reflection that fills in the default, and that constructor is kept in constructorRef.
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
 * JsonAdapter for JsonClass WeatherBean
 */
class WeatherBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeatherBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("weather",
        "temperature",
        "rainyMapSwitch")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "weather")

    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType,
        emptySet(), "temperature")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
        emptySet(), "rainyMapSwitch")

    @Volatile
    private var constructorRef: Constructor<WeatherBean>? = null

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("WeatherBean").append(')')
    }

    override fun fromJson(reader: JsonReader): WeatherBean {
        var weather: String? = null
        var temperature: Double? = null
        var rainyMapSwitch: Boolean = false
        // Each bit stands for one constructor parameter, with bit 0 for weather. A set bit tells
        // the synthetic constructor to use that parameter's default, and starting at -1 sets every
        // bit.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> weather = stringAdapter.fromJson(reader)
                1 -> temperature = doubleAdapter.fromJson(reader)
                2 -> {
                    rainyMapSwitch = booleanAdapter.fromJson(reader) ?: throw unexpectedNull(
                        "rainyMapSwitch", "rainyMapSwitch", reader)
                    // Clears bit 2, the bit for rainyMapSwitch, so -1 (0xffffffff) becomes
                    // 0xfffffffb, which is -5.
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // rainyMapSwitch is the only parameter with a default, so this value means it was read. If
        // it was missing, mask0 is still -1 and the reflective path applies the default false.
        return if (mask0 == 0xfffffffb.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            WeatherBean(
                weather = weather,
                temperature = temperature,
                rainyMapSwitch = rainyMapSwitch
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<WeatherBean> = this.constructorRef ?:
            WeatherBean::class.java.getDeclaredConstructor(String::class.java, Double::class.javaObjectType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                this.constructorRef = it }
            localConstructor.newInstance(
                weather,
                temperature,
                rainyMapSwitch,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: WeatherBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("weather")
        stringAdapter.toJson(writer, value.weather)
        writer.name("temperature")
        doubleAdapter.toJson(writer, value.temperature)
        writer.name("rainyMapSwitch")
        booleanAdapter.toJson(writer, value.rainyMapSwitch)
        writer.endObject()
    }
}
