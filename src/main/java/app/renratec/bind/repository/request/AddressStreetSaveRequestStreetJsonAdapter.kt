/*
 * Reads and writes AddressStreetSaveRequestStreet as a JSON object with the keys primaryId, name,
 * longitude, latitude and third. Only primaryId has a default, so fromJson records in bit 0 of a
 * mask whether that key appeared. If it did, the primary constructor is called. If it did not, the
 * synthetic default-argument constructor is found by reflection, cached, and told through the mask
 * to apply the default. The four strings share one String adapter.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AddressStreetSaveRequestStreetJsonAdapter(moshi: Moshi) :
    JsonAdapter<AddressStreetSaveRequestStreet>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("primaryId", "name", "longitude", "latitude", "third")

    /**
     * This is a nullable Long adapter, so a JSON null for primaryId is accepted rather than
     * rejected.
     */
    private val primaryIdAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "primaryId")

    private val nameAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "name")

    @Volatile
    private var cachedConstructor: Constructor<AddressStreetSaveRequestStreet>? = null

    override fun fromJson(reader: JsonReader): AddressStreetSaveRequestStreet {
        reader.beginObject()
        var primaryId: Long? = null
        var name: String? = null
        var longitude: String? = null
        var latitude: String? = null
        var third: String? = null
        // All bits are set at the start; clearing bit 0 marks primaryId as supplied, even when its
        // value was null.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    // There is no null check, because an explicit null is a valid value and still
                    // clears the bit.
                    primaryId = primaryIdAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }

                1 -> name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> longitude =
                    nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("longitude", "longitude", reader)

                3 -> latitude =
                    nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("latitude", "latitude", reader)

                4 -> third = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("third", "third", reader)
            }
        }
        reader.endObject()
        // -1 and not 1 gives -2, so this branch means primaryId was present.
        if (mask0 == -2) {
            return AddressStreetSaveRequestStreet(
                primaryId = primaryId,
                name = name ?: throw Util.missingProperty("name", "name", reader),
                longitude = longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude = latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                third = third ?: throw Util.missingProperty("third", "third", reader)
            )
        } else {
            // For a body with name a, longitude 1, latitude 2 and third x but no primaryId, mask0
            // stays -1 and this constructor gets (null, a, 1, 2, x, -1, null). The set bit 0 makes
            // it use the default for primaryId, and parameters without defaults ignore their bits.
            val localConstructor: Constructor<AddressStreetSaveRequestStreet> =
                this.cachedConstructor ?: AddressStreetSaveRequestStreet::class.java.getDeclaredConstructor(
                        Long::class.javaObjectType,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.cachedConstructor = it }
            // The required strings are still checked here before reflection, so a missing one
            // fails with missingProperty rather than with a reflection error.
            return localConstructor.newInstance(
                primaryId,
                name ?: throw Util.missingProperty("name", "name", reader),
                longitude ?: throw Util.missingProperty("longitude", "longitude", reader),
                latitude ?: throw Util.missingProperty("latitude", "latitude", reader),
                third ?: throw Util.missingProperty("third", "third", reader),
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, street: AddressStreetSaveRequestStreet?) {
        if (street == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("primaryId")
        // primaryId is always named; whether a null value is written or dropped depends on the
        // writer's serializeNulls setting.
        primaryIdAdapter.toJson(writer, street.primaryId)
        writer.name("name")
        nameAdapter.toJson(writer, street.name)
        writer.name("longitude")
        nameAdapter.toJson(writer, street.longitude)
        writer.name("latitude")
        nameAdapter.toJson(writer, street.latitude)
        writer.name("third")
        nameAdapter.toJson(writer, street.third)
        writer.endObject()
    }

    override fun toString(): String = buildString(52) {
        append("GeneratedJsonAdapter(").append("AddressStreetSaveRequestStreet").append(')')
    }
}
