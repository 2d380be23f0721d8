/*
 * Reads and writes LocationABean JSON objects with twelve keys. fromJson fills one local per key
 * and accepts nulls for the optional strings. It rejects nulls for address, street, locate, name,
 * longitude and latitude, and tracks in a bit mask whether locate was seen. When locate was seen,
 * the data class constructor is called directly. Otherwise a reflective constructor that takes the
 * mask is looked up once, cached in a volatile field and used, so locate gets its default. toJson
 * writes every property in declaration order.
 */
package app.renratec.bind.module.address_manage.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class LocationABeanJsonAdapter(moshi: Moshi) : JsonAdapter<LocationABean>() {
    /**
     * Order matters here, because selectName returns the index into this list and the when
     * branches in fromJson match on it, so 4 is locate and 11 is latitude.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("road", "streetNumber",
        "address", "street", "locate", "city", "type", "adCode", "aoi_type", "name", "longitude",
        "latitude")

    /**
     * Serves the six nullable string properties, so a JSON null is stored as null rather than
     * failing.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "road")

    /**
     * This is the same String adapter as above but typed non-null, and each read through it is
     * checked, so an explicit null throws unexpectedNull.
     */
    private val requiredStringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "address")

    private val stringListAdapter: JsonAdapter<List<String>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
            "locate")

    /**
     * Caches the constructor for the default-argument path. fromJson reads it once into a local so
     * a concurrent store cannot change it mid-call, and a race at worst repeats the lookup.
     */
    @Volatile
    private var constructorRef: Constructor<LocationABean>? = null

    override fun fromJson(reader: JsonReader): LocationABean {
        var road: String? = null
        var streetNumber: String? = null
        var address: String? = null
        var street: String? = null
        var locate: List<String>? = null
        var city: String? = null
        var type: String? = null
        var adCode: String? = null
        var aoiType: String? = null
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null
        // Bit 4 is cleared once "locate" is read, so its default value is not used.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
            0 -> road = this.stringAdapter.fromJson(reader)
            1 -> streetNumber = this.stringAdapter.fromJson(reader)
            2 -> {
                address = this.requiredStringAdapter.fromJson(reader)
                if (address == null) {
                    throw Util.unexpectedNull("address", "address", reader)
                }
            }
            3 -> {
                street = this.requiredStringAdapter.fromJson(reader)
                if (street == null) {
                    throw Util.unexpectedNull("street", "street", reader)
                }
            }
            4 -> {
                locate = this.stringListAdapter.fromJson(reader)
                if (locate == null) {
                    throw Util.unexpectedNull("locate", "locate", reader)
                }
                // 0xffffffef has every bit set except bit 4, so the mask goes from -1 to -17 here.
                mask0 = mask0 and 0xffffffef.toInt()
            }
            5 -> city = this.stringAdapter.fromJson(reader)
            6 -> type = this.stringAdapter.fromJson(reader)
            7 -> adCode = this.stringAdapter.fromJson(reader)
            8 -> aoiType = this.stringAdapter.fromJson(reader)
            9 -> {
                name = this.requiredStringAdapter.fromJson(reader)
                if (name == null) {
                    throw Util.unexpectedNull("name", "name", reader)
                }
            }
            10 -> {
                longitude = this.requiredStringAdapter.fromJson(reader)
                if (longitude == null) {
                    throw Util.unexpectedNull("longitude", "longitude", reader)
                }
            }
            11 -> {
                latitude = this.requiredStringAdapter.fromJson(reader)
                if (latitude == null) {
                    throw Util.unexpectedNull("latitude", "latitude", reader)
                }
            }
            -1 -> {
                // Unknown name, skip it.
                reader.skipName()
                // skipValue discards the unknown key's whole value, including any nested object or
                // array, which leaves the reader on the next key.
                reader.skipValue()
            }
        }
        }
        reader.endObject()
        // A mask of -17 means locate was read, so no default is needed and the plain constructor
        // runs. For example, a payload with all twelve keys lands here, while one without locate
        // keeps the mask at -1. The cast of locate to a non-null list holds because this branch is
        // reached only after the locate branch stored a non-null list.
        if (mask0 == -17) {
            return LocationABean(
                road = road,
                streetNumber = streetNumber,
                address = address ?: throw Util.missingProperty("address", "address", reader),
                street = street ?: throw Util.missingProperty("street", "street", reader),
                locate = locate as List<String>,
                city = city,
                type = type,
                adCode = adCode,
                aoiType = aoiType,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader)
            )
        }
        // This point is reached only when locate was absent. The mask still has bit 4 set, which
        // tells the synthetic constructor to replace the null locate with emptyList().
        val localConstructor: Constructor<LocationABean>? = constructorRef
        return if (localConstructor == null) {
            // The signature lists the twelve property types, then the int mask and then the
            // DefaultConstructorMarker that Kotlin adds to constructors with default arguments.
            val constructor =
                LocationABean::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        List::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
            constructor
        } else {
            localConstructor
        }.newInstance(road, streetNumber, address ?: throw Util.missingProperty("address",
                "address", reader), street ?: throw Util.missingProperty("street", "street", reader),
                locate, city, type, adCode, aoiType, name ?: throw Util.missingProperty("name", "name", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                mask0, /* DefaultConstructorMarker */ null)
    }

    /**
     * Throws on a null bean. Each nullable property goes through stringAdapter, so whether its
     * null appears in the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: LocationABean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("road")
        this.stringAdapter.toJson(writer, value.road)
        writer.name("streetNumber")
        this.stringAdapter.toJson(writer, value.streetNumber)
        writer.name("address")
        this.requiredStringAdapter.toJson(writer, value.address)
        writer.name("street")
        this.requiredStringAdapter.toJson(writer, value.street)
        writer.name("locate")
        // locate is always written as an array, and as an empty one when the default was used.
        this.stringListAdapter.toJson(writer, value.locate)
        writer.name("city")
        this.stringAdapter.toJson(writer, value.city)
        writer.name("type")
        this.stringAdapter.toJson(writer, value.type)
        writer.name("adCode")
        this.stringAdapter.toJson(writer, value.adCode)
        writer.name("aoi_type")
        this.stringAdapter.toJson(writer, value.aoiType)
        writer.name("name")
        this.requiredStringAdapter.toJson(writer, value.name)
        writer.name("longitude")
        this.requiredStringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        this.requiredStringAdapter.toJson(writer, value.latitude)
        writer.endObject()
    }

    /**
     * 35 is the length of GeneratedJsonAdapter(LocationABean): 21 + 13 + 1.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("LocationABean").append(')')
    }
}
