/*
 * Converts PushTokenLocalEntity to and from a JSON object with nine named properties. fromJson
 * accepts the names in any order, reads each value through one shared string or boolean adapter,
 * and clears a mask bit for every property it sees; toJson writes all nine back under the same
 * names. When every property is present it calls the plain constructor. Otherwise the mask goes to
 * a reflected defaults constructor, which is looked up once and cached in constructorRef.
 */
package app.renratec.bind.repository.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PushTokenLocalEntityJsonAdapter(moshi: Moshi) : JsonAdapter<PushTokenLocalEntity>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this exact order.
     */
    private val options = JsonReader.Options.of(
        "manufacturerPushToken",
        "manufacturer",
        "hasUploadManufacturerToken",
        "uploadedManufacturerToken",
        "voipToken",
        "uploadedVoipToken",
        "locationToken",
        "uploadedLocationToken",
        "migrated",
    )

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "manufacturerPushToken")
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "hasUploadManufacturerToken")

    /**
     * Volatile so that a constructor cached by one thread is seen by the others; threads racing on
     * the first partial object each look it up and store an equal constructor.
     */
    @Volatile
    private var constructorRef: Constructor<PushTokenLocalEntity>? = null

    override fun fromJson(reader: JsonReader): PushTokenLocalEntity {
        var manufacturerPushToken: String? = null
        var manufacturer: String? = null
        var hasUploadManufacturerToken: Boolean? = null
        var uploadedManufacturerToken: String? = null
        var voipToken: String? = null
        var uploadedVoipToken: String? = null
        var locationToken: String? = null
        var uploadedLocationToken: String? = null
        var migrated: Boolean? = null

        // The mask starts with all 32 bits set, and each property read clears its own bit, so any
        // of bits 0 to 8 still set afterwards name properties absent from the JSON. A name read
        // twice keeps the later value and leaves its bit clear.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    manufacturerPushToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x01.inv()
                }
                1 -> {
                    manufacturer = stringAdapter.fromJson(reader)
                    mask = mask and 0x02.inv()
                }
                2 -> {
                    hasUploadManufacturerToken = booleanAdapter.fromJson(reader)
                    mask = mask and 0x04.inv()
                }
                3 -> {
                    uploadedManufacturerToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x08.inv()
                }
                4 -> {
                    voipToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    uploadedVoipToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
                6 -> {
                    locationToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x40.inv()
                }
                7 -> {
                    uploadedLocationToken = stringAdapter.fromJson(reader)
                    mask = mask and 0x80.inv()
                }
                8 -> {
                    migrated = booleanAdapter.fromJson(reader)
                    mask = mask and 0x100.inv()
                }
                -1 -> {
                    // Unknown names are skipped together with their value, so extra properties do
                    // not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // All fields present: no defaults needed
        if (mask == 0xFFFFFE00.toInt()) {
            // Example: a complete object clears bits 0x01 through 0x100 and leaves 0xFFFFFE00,
            // which is the only mask that reaches this direct call.
            return PushTokenLocalEntity(
                manufacturerPushToken,
                manufacturer,
                hasUploadManufacturerToken,
                uploadedManufacturerToken,
                voipToken,
                uploadedVoipToken,
                locationToken,
                uploadedLocationToken,
                migrated,
            )
        }

        // Set bits mark missing fields; the synthetic constructor fills their defaults
        var localConstructor = constructorRef
        // Example: JSON with only voipToken and migrated leaves mask 0xFFFFFEEF, so the seven
        // other parameters take their defaults; an empty object leaves -1, and every parameter is
        // defaulted.
        if (localConstructor == null) {
            // Lists the nine property types, then the Int mask and the marker type, which is the
            // shape Kotlin gives its default-arguments constructor.
            localConstructor = PushTokenLocalEntity::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { constructorRef = it }
        }

        return localConstructor.newInstance(
            manufacturerPushToken,
            manufacturer,
            hasUploadManufacturerToken,
            uploadedManufacturerToken,
            voipToken,
            uploadedVoipToken,
            locationToken,
            uploadedLocationToken,
            migrated,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: PushTokenLocalEntity?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writes every property in the same order and under the same names as options, so the
        // output reads back through fromJson.
        writer.beginObject()
        writer.name("manufacturerPushToken")
        stringAdapter.toJson(writer, value_.manufacturerPushToken)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("hasUploadManufacturerToken")
        booleanAdapter.toJson(writer, value_.hasUploadManufacturerToken)
        writer.name("uploadedManufacturerToken")
        stringAdapter.toJson(writer, value_.uploadedManufacturerToken)
        writer.name("voipToken")
        stringAdapter.toJson(writer, value_.voipToken)
        writer.name("uploadedVoipToken")
        stringAdapter.toJson(writer, value_.uploadedVoipToken)
        writer.name("locationToken")
        stringAdapter.toJson(writer, value_.locationToken)
        writer.name("uploadedLocationToken")
        stringAdapter.toJson(writer, value_.uploadedLocationToken)
        writer.name("migrated")
        booleanAdapter.toJson(writer, value_.migrated)
        writer.endObject()
    }

    /**
     * Capacity 42 is the exact text length: 21 + 20 + 1 characters.
     */
    override fun toString(): String =
        buildString(42) {
            append("GeneratedJsonAdapter(").append("PushTokenLocalEntity").append(')')
        }
}
