/*
 * Converts WeatherChinaBean to and from a JSON object whose single key, weatherInfo, maps to the
 * weatherBean property through a nested WeatherBean adapter. fromJson clears bit 0 of mask when it
 * reads the key. With the key present it uses the primary constructor; otherwise the
 * default-arguments constructor cached in constructorRef supplies WeatherBean(null, null). toJson
 * always writes weatherInfo.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects

internal class WeatherChinaBeanJsonAdapter(
    moshi: Moshi
) : JsonAdapter<WeatherChinaBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("weatherInfo")

    private val weatherBeanAdapter: JsonAdapter<WeatherBean> = moshi.adapter(WeatherBean::class.java, emptySet(), "weatherBean")

    @Volatile
    private var constructorRef: Constructor<WeatherChinaBean>? = null

    override fun fromJson(reader: JsonReader): WeatherChinaBean {
        reader.beginObject()
        var mask = -1
        var weatherBean: WeatherBean? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // The error names the property first and the JSON key second, since the two
                    // differ here.
                    weatherBean = weatherBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("weatherBean", "weatherInfo", reader)
                    mask = mask and 1.inv()
                }

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A mask of 0xFFFFFFFE, with only bit 0 cleared, means weatherInfo was read.
        if (mask == 0xFFFFFFFE.toInt()) {
            return WeatherChinaBean(weatherBean!!)
        } else {
            val localConstructor: Constructor<WeatherChinaBean>? = this.constructorRef
            if (localConstructor == null) {
                // This path runs with mask -1 when the key is missing; the null weatherBean passed
                // in is ignored because bit 0 is set.
                val defaultDeclaredConstructor = WeatherChinaBean::class.java.getDeclaredConstructor(
                    WeatherBean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = defaultDeclaredConstructor
                return defaultDeclaredConstructor.newInstance(weatherBean, mask, null)
            } else {
                return localConstructor.newInstance(weatherBean, mask, null)
            }
        }
    }

    override fun toJson(writer: JsonWriter, value: WeatherChinaBean?) {
        val value_ = Objects.requireNonNull<WeatherChinaBean>(value, "value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("weatherInfo")
        weatherBeanAdapter.toJson(writer, value_.weatherBean)
        writer.endObject()
    }

    override fun toString(): String {
        // 38 is the exact length of the result: 21 for the prefix, 16 for the name and 1 for the
        // parenthesis.
        return StringBuilder(38).append("GeneratedJsonAdapter(").append("WeatherChinaBean")
            .append(')').toString()
    }
}
