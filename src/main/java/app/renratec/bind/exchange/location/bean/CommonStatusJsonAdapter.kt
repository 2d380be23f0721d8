/*
 * Reads and writes CommonStatus JSON through Moshi with three sub-adapters; the String? adapter
 * serves both timezone and initiateRequestReason. fromJson tracks which keys are present in a
 * bitmask and chooses the plain or default-arguments constructor from it. toJson writes all four
 * keys in options order. Although the class is open, the constructors used here always build a
 * CommonStatus itself, never a subclass.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class CommonStatusJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommonStatus>() {
    /**
     * The index order sets both the when branch and the mask bit: "statusTime" is index 0 and bit
     * 0x1, and "brightness" is index 3 and bit 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("statusTime", "timezone",
        "initiateRequestReason", "brightness")

    private val timeAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
        emptySet(), "time")

    private val timezoneAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "timezone")

    private val brightnessAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "brightness")

    @Volatile
    private var constructorRef: Constructor<CommonStatus>? = null

    override fun toString(): String = "GeneratedJsonAdapter(" + "CommonStatus" + ")"

    override fun fromJson(reader: JsonReader): CommonStatus {
        var time: Long? = null
        var timezone: String? = null
        var initiateRequestReason: String? = null
        var brightness: Int? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    time = timeAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000001).inv()
                }
                1 -> {
                    timezone = timezoneAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000002).inv()
                }
                2 -> {
                    initiateRequestReason = timezoneAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000004).inv()
                }
                3 -> {
                    brightness = brightnessAdapter.fromJson(reader)
                    mask0 = mask0 and (0x00000008).inv()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 3 from -1 gives 0xfffffff0. Example: {"timezone": "UTC"} leaves
        // 0xfffffffd, so time, initiateRequestReason and brightness come from their defaults,
        // which are all null, the same values a JSON null would give.
        return if (mask0 == (0xfffffff0).toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            @Suppress("UNCHECKED_CAST")
            CommonStatus(
                time = time,
                timezone = timezone,
                initiateRequestReason = initiateRequestReason,
                brightness = brightness
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<CommonStatus> =
                this.constructorRef ?:
                CommonStatus::class.java.getDeclaredConstructor(Long::class.javaObjectType,
                        String::class.java, String::class.java, Int::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    // Stores the looked-up constructor so later reads with missing keys skip the
                    // reflective lookup.
                    this.constructorRef = it
                }
            // The arguments are the four values, then mask0 whose set low bits choose defaults,
            // then null for the marker parameter.
            localConstructor.newInstance(
                time,
                timezone,
                initiateRequestReason,
                brightness,
                mask0,
                null
            )
        }
    }

    /**
     * The time property is written under "statusTime", the key fromJson reads, so this adapter can
     * read its own output back.
     */
    override fun toJson(writer: JsonWriter, value_: CommonStatus?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("statusTime")
        timeAdapter.toJson(writer, value_.time)
        writer.name("timezone")
        timezoneAdapter.toJson(writer, value_.timezone)
        writer.name("initiateRequestReason")
        timezoneAdapter.toJson(writer, value_.initiateRequestReason)
        writer.name("brightness")
        brightnessAdapter.toJson(writer, value_.brightness)
        writer.endObject()
    }
}
