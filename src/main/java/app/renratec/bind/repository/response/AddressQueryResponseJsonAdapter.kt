/*
 * Converts between JSON objects and AddressQueryResponse using Moshi. fromJson matches each key to
 * its position in options, hands the value to a per-type child adapter, and then builds the
 * object. toJson writes every property back under its JSON key. The JSON key "formattedAddress"
 * feeds the address property, and every other key matches its property name. Reading records in a
 * bitmask whether primaryId appeared; when it did not, the object is built through Kotlin's
 * default-argument constructor, which is found by reflection and cached in constructorRef.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressQueryResponseJsonAdapter(moshi: Moshi) : JsonAdapter<AddressQueryResponse>() {
    /**
     * The position of each key here is the index selectName returns, so indices 0 to 7 in fromJson
     * must stay aligned with this list. Reordering it without updating the when branches would
     * route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "primaryId",
            "name",
            "formattedAddress",
            "longitude",
            "latitude",
            "distance",
            "type",
            "third")

    /**
     * Nullable String adapter used only for primaryId, so a JSON null is accepted without a check.
     */
    private val primaryIdAdapter: JsonAdapter<String?> = moshi.adapter(
            String::class.java, emptySet(),
            "primaryId")

    /**
     * Non-null String adapter shared by name, formattedAddress, longitude, latitude and third. A
     * JSON null can still come back as null, so each use checks the result and throws.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "name")

    /**
     * Primitive int adapter shared by distance and type; each result is null-checked in fromJson.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
            emptySet(), "distance")

    /**
     * Caches the reflected defaults constructor. It is volatile so a value stored by one thread is
     * seen by others, and concurrent first calls at worst each do the lookup once.
     */
    @Volatile
    private var constructorRef: Constructor<AddressQueryResponse>? = null

    override fun fromJson(reader: JsonReader): AddressQueryResponse {
        reader.beginObject()
        // Every bit starts set. Bit 0 is cleared once a primaryId key is read, so after the loop a
        // still-set bit 0 means primaryId was absent.
        var mask0 = -1
        var primaryId: String? = null
        var name: String? = null
        var address: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var distance: Int? = null
        var type: Int? = null
        var third: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unrecognized keys are dropped together with their whole value, whether
                    // nested or not.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is stored and still clears bit 0. An explicit null is therefore
                    // passed through as null, while an absent key selects the declared default.
                    primaryId = primaryIdAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    // A present key holding JSON null fails at once, reporting both the property
                    // name and the JSON name. A duplicated key simply overwrites the earlier
                    // value.
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                2 -> {
                    address = stringAdapter.fromJson(reader)
                    if (address == null) {
                        throw Util.unexpectedNull("address", "formattedAddress", reader)
                    }
                }
                3 -> {
                    longitude = stringAdapter.fromJson(reader)
                    if (longitude == null) {
                        throw Util.unexpectedNull("longitude", "longitude", reader)
                    }
                }
                4 -> {
                    latitude = stringAdapter.fromJson(reader)
                    if (latitude == null) {
                        throw Util.unexpectedNull("latitude", "latitude", reader)
                    }
                }
                5 -> {
                    distance = intAdapter.fromJson(reader)
                    if (distance == null) {
                        throw Util.unexpectedNull("distance", "distance", reader)
                    }
                }
                6 -> {
                    type = intAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                7 -> {
                    third = stringAdapter.fromJson(reader)
                    if (third == null) {
                        throw Util.unexpectedNull("third", "third", reader)
                    }
                }
            }
        }
        reader.endObject()
        // 0x00000001.inv() is -2, meaning all bits are set except bit 0, i.e. primaryId was read.
        // Example: an object containing primaryId leaves mask0 = -2 and takes the direct
        // constructor; without it mask0 stays -1 and control falls through. Required keys missing
        // from the object throw missingProperty here, after the whole object has been consumed.
        if (mask0 == 0x00000001.inv()) {
            if (name == null) {
                throw Util.missingProperty("name", "name", reader)
            }
            if (address == null) {
                throw Util.missingProperty("address", "formattedAddress", reader)
            }
            if (longitude == null) {
                throw Util.missingProperty("longitude", "longitude", reader)
            }
            if (latitude == null) {
                throw Util.missingProperty("latitude", "latitude", reader)
            }
            if (distance == null) {
                throw Util.missingProperty("distance", "distance", reader)
            }
            if (type == null) {
                throw Util.missingProperty("type", "type", reader)
            }
            if (third == null) {
                throw Util.missingProperty("third", "third", reader)
            }
            return AddressQueryResponse(primaryId, name, address, longitude,
                    latitude, distance, type, third)
        }
        // An optional property was absent: use the synthetic defaults constructor with the presence mask.
        var constructor: Constructor<AddressQueryResponse>? = this.constructorRef
        // The lookup signature is the eight property types, followed by the Int mask and the
        // marker parameter that Kotlin adds to a default-argument constructor.
        if (constructor == null) {
            constructor = AddressQueryResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = constructor
        }
        // Required values are checked again here because the checks above only ran on the direct
        // path. With mask0 = -1, bit 0 stays set, so the constructor substitutes primaryId's
        // default; the trailing null fills the marker slot.
        val `instance` = constructor.newInstance(primaryId,
                name ?: throw Util.missingProperty("name", "name", reader),
                address ?: throw Util.missingProperty("address", "formattedAddress", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                distance ?: throw Util.missingProperty("distance", "distance", reader),
                type ?: throw Util.missingProperty("type", "type", reader),
                third ?: throw Util.missingProperty("third", "third", reader), mask0, null)
        return instance
    }

    override fun toJson(writer: JsonWriter, value_: AddressQueryResponse?) {
        // A null value is refused rather than written; callers that need JSON null wrap this
        // adapter with nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // All eight keys are written in a fixed order, with address under "formattedAddress",
        // matching the names fromJson reads.
        writer.beginObject()
        writer.name("primaryId")
        primaryIdAdapter.toJson(writer, value_.primaryId)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("formattedAddress")
        stringAdapter.toJson(writer, value_.address)
        writer.name("longitude")
        stringAdapter.toJson(writer, value_.longitude)
        writer.name("latitude")
        stringAdapter.toJson(writer, value_.latitude)
        writer.name("distance")
        intAdapter.toJson(writer, value_.distance)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("third")
        stringAdapter.toJson(writer, value_.third)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "AddressQueryResponse" + ')'
    }
}
