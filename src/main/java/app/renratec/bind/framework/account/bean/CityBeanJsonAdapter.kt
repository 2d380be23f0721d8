/*
 * Reads and writes CityBean as a JSON object with five nullable fields, two of which, cityList and
 * len, have defaults. fromJson accepts nulls for every field and records presence in a mask only
 * for the two defaulted fields. It then calls the constructor directly when both appeared, or the
 * synthetic defaults constructor otherwise. Nested cityList entries go through the list adapter,
 * whose CityBean elements are read the same way. toJson writes the five names in a fixed order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CityBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CityBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("name", "id", "en",
            "cityList", "len")

    /**
     * Shared by name and en.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    /**
     * Boxed Int type, so id and len can hold null.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "id")

    private val listOfCityBeanAdapter: JsonAdapter<List<CityBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CityBean::class.java),
            emptySet(), "cityList")

    @Volatile
    private var constructorRef: Constructor<CityBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CityBean)"

    override fun fromJson(reader: JsonReader): CityBean {
        var cityName: String? = null
        var cityId: Int? = null
        var englishName: String? = null
        var subCities: List<CityBean>? = null
        var length: Int? = null
        // Bit 3 marks cityList and bit 4 marks len, matching their parameter positions; name, id
        // and en have no defaults and so no bits.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> cityName = stringAdapter.fromJson(reader)

                1 -> cityId = intAdapter.fromJson(reader)

                2 -> englishName = stringAdapter.fromJson(reader)

                3 -> {
                    subCities = listOfCityBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }

                4 -> {
                    length = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: an object with only name and id leaves the mask at -1, so the defaults
        // constructor gives an empty cityList and a len of 0. An explicit null cityList still
        // clears bit 3, so null is kept rather than replaced by the empty list.
        if (mask0 == 0xffffffe7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CityBean(
                    name = cityName,
                    id = cityId,
                    en = englishName,
                    cityList = subCities,
                    len = length
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CityBean> = this.constructorRef ?:
            CityBean::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaObjectType, String::class.java,
                    List::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            return localConstructor.newInstance(
                    cityName,
                    cityId,
                    englishName,
                    subCities,
                    length,
                    mask0,
                    null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CityBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("en")
        stringAdapter.toJson(writer, value.en)
        writer.name("cityList")
        listOfCityBeanAdapter.toJson(writer, value.cityList)
        writer.name("len")
        intAdapter.toJson(writer, value.len)
        writer.endObject()
    }
}
