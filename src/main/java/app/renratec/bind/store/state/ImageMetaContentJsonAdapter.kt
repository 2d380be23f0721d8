/*
 * Converts ImageMetaContent to and from a JSON object with nine keys. fromJson reads keys in any
 * order and matches each against options, skipping unknown ones. It hands each value to a shared
 * typed adapter and clears that field's bit in mask. If all nine keys were seen, it calls the
 * primary constructor. Otherwise it looks up Kotlin's defaults constructor once, keeps it in
 * constructorRef, and passes mask so absent fields take their defaults. toJson writes every
 * property in the same key order.
 */
package app.renratec.bind.store.state

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ImageMetaContentJsonAdapter(moshi: Moshi) : JsonAdapter<ImageMetaContent>() {
    /**
     * Key order fixes the index selectName returns, so it must match the when branches and the bit
     * each branch clears: index n clears bit 1 shl n.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceMake",
        "deviceModel",
        "captureTimeText",
        "timezoneOffsetText",
        "latitude",
        "longitude",
        "coordinateType",
        "isCameraCapture",
        "address"
    )

    /**
     * One nullable String adapter serves all five String fields and is named after the first of
     * them.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "deviceMake"
    )

    /**
     * The boxed Double type lets a JSON null read as null for latitude and longitude, and the
     * boxed Boolean below does the same for isCameraCapture.
     */
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(
        Double::class.javaObjectType,
        emptySet(),
        "latitude"
    )

    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "isCameraCapture"
    )

    @Volatile
    private var constructorRef: Constructor<ImageMetaContent>? = null

    override fun fromJson(reader: JsonReader): ImageMetaContent? {
        reader.beginObject()
        var deviceMake: String? = null
        var deviceModel: String? = null
        var captureTimeText: String? = null
        var timezoneOffsetText: String? = null
        var latitude: Double? = null
        var longitude: Double? = null
        var coordinateType: String? = null
        var isCameraCapture: Boolean? = null
        var address: String? = null
        // A bit still set means the field was absent and takes its default value.
        var mask = -1

        while (reader.hasNext()) {
            // selectName gives the key's index in options, or -1 for an unlisted key; such keys
            // and their values are skipped, so extra fields do not fail the read.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is kept as null here; every field of this class is nullable, so
                    // no null check follows.
                    deviceMake = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    deviceModel = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    captureTimeText = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    timezoneOffsetText = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    latitude = doubleAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    longitude = doubleAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }
                6 -> {
                    coordinateType = stringAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }
                7 -> {
                    isCameraCapture = booleanAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    address = stringAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
            }
        }

        reader.endObject()

        // -512 is -1 with the low nine bits cleared, meaning all nine keys were present, so no
        // reflection is needed.
        if (mask == -512) {
            return ImageMetaContent(
                deviceMake,
                deviceModel,
                captureTimeText,
                timezoneOffsetText,
                latitude,
                longitude,
                coordinateType,
                isCameraCapture,
                address
            )
        }

        // The parameters mirror Kotlin's defaults constructor: the nine field types, an int mask,
        // then the marker type. Example: with only latitude and longitude present, mask = -1 & ~16
        // & ~32 = -49, and the other seven fields get their default of null.
        val constructor = constructorRef ?: ImageMetaContent::class.java.getDeclaredConstructor(
            String::class.java,
            String::class.java,
            String::class.java,
            String::class.java,
            Double::class.javaObjectType,
            Double::class.javaObjectType,
            String::class.java,
            Boolean::class.javaObjectType,
            String::class.java,
            Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER
        ).also { constructorRef = it }

        // The trailing null fills the marker parameter.
        return constructor.newInstance(
            deviceMake,
            deviceModel,
            captureTimeText,
            timezoneOffsetText,
            latitude,
            longitude,
            coordinateType,
            isCameraCapture,
            address,
            mask,
            null
        )
    }

    /**
     * A null object is refused rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, content: ImageMetaContent?) {
        if (content == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        // Keys go out in options order through the same adapters used for reading.
        writer.beginObject()
        writer.name("deviceMake")
        stringAdapter.toJson(writer, content.deviceMake)
        writer.name("deviceModel")
        stringAdapter.toJson(writer, content.deviceModel)
        writer.name("captureTimeText")
        stringAdapter.toJson(writer, content.captureTimeText)
        writer.name("timezoneOffsetText")
        stringAdapter.toJson(writer, content.timezoneOffsetText)
        writer.name("latitude")
        doubleAdapter.toJson(writer, content.latitude)
        writer.name("longitude")
        doubleAdapter.toJson(writer, content.longitude)
        writer.name("coordinateType")
        stringAdapter.toJson(writer, content.coordinateType)
        writer.name("isCameraCapture")
        booleanAdapter.toJson(writer, content.isCameraCapture)
        writer.name("address")
        stringAdapter.toJson(writer, content.address)
        writer.endObject()
    }

    /**
     * 38 is exactly the length of the resulting text.
     */
    override fun toString(): String =
        buildString(38) {
            append("GeneratedJsonAdapter(").append("ImageMetaContent").append(')')
        }
}
