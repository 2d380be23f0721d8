/*
 * Converts between JSON objects and AddressStreetAllListStreetResp with Moshi. Every property is
 * nullable with a default, so fromJson never throws for a missing or null value. It records in
 * mask0 which of the five keys appeared. If all five appeared it uses the plain constructor;
 * otherwise it uses the reflected default-argument constructor cached in constructorRef. toJson
 * writes all five keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllListStreetRespJsonAdapter(moshi: Moshi) :
        JsonAdapter<AddressStreetAllListStreetResp>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "longitude",
            "latitude", "placeholder")

    /**
     * Uses the boxed Long type so that a JSON null id is read as null.
     */
    private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * One nullable String adapter serves name, longitude, latitude and placeholder.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllListStreetResp>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllListStreetResp {
        reader.beginObject()
        // Bit i is cleared when the key at options index i is read, so bits 0 to 4 map to id,
        // name, longitude, latitude and placeholder.
        var mask0 = -1
        var id: Long? = null
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var placeholder: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // An explicit JSON null is stored and still clears the bit, just as a non-null
                    // value does.
                    id = idAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    longitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    latitude = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    placeholder = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
            }
        }
        reader.endObject()
        // -0x20 has every bit set except the low five, meaning all five keys were read. Example:
        // an object with only id and name gives -1 & ~1 & ~2 = -4. That takes the reflection path,
        // where bits 2, 3 and 4 make longitude, latitude and placeholder take their defaults.
        if (mask0 == -0x20) {
            return AddressStreetAllListStreetResp(id,
                    name, longitude, latitude, placeholder)
        }
        // Some properties were absent: use the synthetic defaults constructor with the presence mask.
        var constructor: Constructor<AddressStreetAllListStreetResp>? =
                this.constructorRef
        if (constructor == null) {
            // The parameter list is the five property types plus the Int mask and the
            // default-constructor marker. It is looked up once and then cached.
            constructor = AddressStreetAllListStreetResp::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        // Absent keys still hold null locals here, but their set mask bits make the constructor
        // use the declared defaults instead.
        val `instance` = constructor.newInstance(id, name, longitude,
                latitude, placeholder, mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter,
                            value_: AddressStreetAllListStreetResp?) {
        // A null value is refused; wrap the adapter with nullSafe() to emit JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.name("placeholder")
        stringAdapter.toJson(writer, value_.placeholder)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AddressStreetAllListStreetResp" + ')'
    }
}
