/*
 * Converts AddressStreetSaveRequestStreet to and from a JSON object with the keys primaryId, name,
 * longitude, latitude and third. fromJson collects each value into a local and then builds the
 * instance in one of two ways. It calls the constructor directly when primaryId was present. When
 * primaryId was absent, it uses a cached reflective constructor so the class applies its own
 * default for primaryId. toJson writes the five properties in that fixed order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetSaveRequestStreetJsonAdapter(moshi: Moshi) : JsonAdapter<AddressStreetSaveRequestStreet>() {
    private val options: JsonReader.Options = JsonReader.Options.of("primaryId", "name", "longitude", "latitude", "third")

    /**
     * Uses a boxed Integer lookup so the delegate can yield null, since primaryId is the only
     * property allowed to be null or absent.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "primaryId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Holds the defaults-aware constructor after the first lookup so later calls skip reflection;
     * it is volatile so a stored value is visible across threads.
     */
    @Volatile
    private var constructorRef: Constructor<AddressStreetSaveRequestStreet>? = null

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequestStreet {
        var primaryId: Int? = null
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var third: String? = null
        // A cleared bit marks a defaulted parameter that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    primaryId = nullableIntAdapter.fromJson(reader)
                    // Clearing bit 0 records that primaryId appeared, even as an explicit null,
                    // which is why no null check runs here.
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)

                2 -> longitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                3 -> latitude = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                4 -> third = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("third", "third", reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // With primaryId present the mask is 0xfffffffe, which equals -2, so the plain constructor
        // receives the parsed value. If primaryId was absent the mask stays -1 and control falls
        // through to the reflective path.
        if (mask0 == 0xfffffffe.toInt()) {
            return AddressStreetSaveRequestStreet(primaryId = primaryId, name = name
                    ?: throw Util.missingProperty("name", "name", reader), longitude = longitude
                    ?: throw Util.missingProperty("longitude", "longitude", reader), latitude = latitude
                    ?: throw Util.missingProperty("latitude", "latitude", reader), third = third
                    ?: throw Util.missingProperty("third", "third", reader))
        }
        @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<AddressStreetSaveRequestStreet> = this.constructorRef
                ?: AddressStreetSaveRequestStreet::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorRef = it
        }
        // Bit 0 still being set in mask0 makes the constructor substitute the declared default for
        // primaryId; the trailing null fills the marker parameter.
        return localConstructor.newInstance(primaryId,
                name ?: throw Util.missingProperty("name", "name", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                third ?: throw Util.missingProperty("third", "third", reader),
                mask0,
                null)
    }

    override fun toJson(writer: JsonWriter, value: AddressStreetSaveRequestStreet?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        nullableIntAdapter.toJson(writer, value.primaryId)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("longitude")
        stringAdapter.toJson(writer, value.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value.latitude)
        writer.name("third")
        stringAdapter.toJson(writer, value.third)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(" + "AddressStreetSaveRequestStreet" + ')'
}
