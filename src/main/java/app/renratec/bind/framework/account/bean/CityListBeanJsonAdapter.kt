/*
 * Reads and writes CityListBean as a JSON object with a nullable version and a city list that has
 * a default. fromJson tracks only the list's presence in a mask. It uses the direct constructor
 * when the list appeared, and otherwise the synthetic defaults constructor, which supplies the
 * empty list. toJson writes both names in order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class CityListBeanJsonAdapter(moshi: Moshi) : JsonAdapter<CityListBean>() {
    private val options: JsonReader.Options = JsonReader.Options.of("version", "list")

    /**
     * Boxed Int type so version can be null; an absent version stays null with no error.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "version")

    private val listOfCityBeanAdapter: JsonAdapter<List<CityBean>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CityBean::class.java),
            emptySet(), "list")

    @Volatile
    private var constructorRef: Constructor<CityListBean>? = null

    override fun toString(): String = "GeneratedJsonAdapter(CityListBean)"

    override fun fromJson(reader: JsonReader): CityListBean {
        var version: Int? = null
        var cities: List<CityBean>? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> version = intAdapter.fromJson(reader)

                1 -> {
                    // A JSON null list also clears bit 1, so the result holds null rather than the
                    // default.
                    cities = listOfCityBeanAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Example: {"version":3} leaves the mask at -1, so bit 1 stays set and the defaults
        // constructor builds an empty list.
        if (mask0 == 0xfffffffd.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return CityListBean(
                    version = version,
                    list = cities
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CityListBean> = this.constructorRef ?:
            CityListBean::class.java.getDeclaredConstructor(Int::class.javaObjectType,
                    List::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // Arguments mirror the parameter types above: version, then the list, then the mask,
            // then the marker.
            return localConstructor.newInstance(
                    version,
                    cities,
                    mask0,
                    null // DefaultConstructorMarker
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: CityListBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version")
        intAdapter.toJson(writer, value.version)
        writer.name("list")
        listOfCityBeanAdapter.toJson(writer, value.list)
        writer.endObject()
    }
}
