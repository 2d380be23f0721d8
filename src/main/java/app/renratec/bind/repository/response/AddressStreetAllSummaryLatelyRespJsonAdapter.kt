/*
 * Converts AddressStreetAllSummaryLatelyResp to and from a JSON object with four string keys, and
 * every key shares one string adapter. fromJson clears one mask bit for each key it reads. A
 * complete object goes straight to the primary constructor. A partial one goes to the cached
 * defaults constructor, which fills each missing key with an empty string. toJson writes all four
 * keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllSummaryLatelyRespJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddressStreetAllSummaryLatelyResp>() {

    /**
     * The index order is 0 for name, 1 for longitude, 2 for latitude and 3 for arrivalTime, and
     * the when branches below follow it.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "longitude", "latitude", "arrivalTime")

    /**
     * One adapter serves all four fields; the name argument only labels lookup errors.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var constructorRef: Constructor<AddressStreetAllSummaryLatelyResp>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllSummaryLatelyResp {
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var arrivalTime: String? = null
        // Bits 1, 2, 4 and 8 stand for name, longitude, latitude and arrivalTime, and a bit is
        // cleared once its key is read.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            // A key that is not in options gives -1, and the else branch skips both the name and
            // its value, so extra keys are ignored.
            when (reader.selectName(options)) {
                0 -> {
                    name = stringAdapter.fromJson(reader)
                    // A JSON null for any of these strings throws instead of becoming an empty
                    // string.
                    if (name == null) throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    longitude = stringAdapter.fromJson(reader)
                    if (longitude == null) throw Util.unexpectedNull("longitude", "longitude", reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    latitude = stringAdapter.fromJson(reader)
                    if (latitude == null) throw Util.unexpectedNull("latitude", "latitude", reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    arrivalTime = stringAdapter.fromJson(reader)
                    if (arrivalTime == null) throw Util.unexpectedNull("arrivalTime", "arrivalTime", reader)
                    mask = mask and 8.inv()
                }
                else -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // -1 with its four low bits cleared is -16, which means every key was present.
        if (mask == -16) {
            return AddressStreetAllSummaryLatelyResp(name!!, longitude!!, latitude!!, arrivalTime!!)
        }

        // The constructor is cached after the first lookup, so later partial objects skip
        // reflection. The trailing Int and marker types select the Kotlin defaults constructor.
        val ctor = constructorRef ?: AddressStreetAllSummaryLatelyResp::class.java
            .getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also { constructorRef = it }

        // Example: if only name and latitude are present, the mask goes -1 → -2 → -6. Bits 2 and 8
        // stay set, so longitude and arrivalTime become empty strings, and the marker argument is
        // null.
        return ctor.newInstance(name, longitude, latitude, arrivalTime, mask, null)
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllSummaryLatelyResp?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("name"); stringAdapter.toJson(writer, value_.name)
        writer.name("longitude"); stringAdapter.toJson(writer, value_.longitude)
        writer.name("latitude"); stringAdapter.toJson(writer, value_.latitude)
        writer.name("arrivalTime"); stringAdapter.toJson(writer, value_.arrivalTime)
        writer.endObject()
    }

    /**
     * A capacity of 55 is the exact length: 21 for the prefix, 33 for the class name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String =
        buildString(55) { append("GeneratedJsonAdapter(").append("AddressStreetAllSummaryLatelyResp").append(')') }
}
