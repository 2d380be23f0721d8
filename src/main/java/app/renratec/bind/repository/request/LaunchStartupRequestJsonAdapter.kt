/*
 * Converts LaunchStartupRequest to and from JSON with Moshi's streaming reader and writer.
 * fromJson matches each field by its position in the options table, rejects explicit nulls in
 * required fields, skips unknown names, and records which optional fields were seen in a bit mask.
 * When all six optional fields were seen, it calls the normal constructor. Otherwise it calls the
 * constructor Kotlin generates for default arguments, found once by reflection and cached, and
 * passes the mask so absent fields get their declared defaults. toJson writes every field in a
 * fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * The Moshi instance is used only to look up the String adapters below; the cached constructor is
 * the only state kept between calls.
 */
class LaunchStartupRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LaunchStartupRequest>() {

    /**
     * selectName returns a position in this list, so the when branches in fromJson and the mask
     * bits both rely on this order; reordering names without updating both would read values into
     * the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "platform",
        "manufacturer",
        "brand",
        "model",
        "osVersion",
        "osApiVersion",
        "uosName",
        "uosVersion",
        "channel",
        "appVersion",
        "appVersionName",
        "imei",
        "androidId",
        "deviceInfo",
    )

    /**
     * Used for the eight required fields. It can still yield null for a JSON null, which fromJson
     * turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "platform")

    /**
     * Used for the six optional fields, whose null values are stored as read.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "osApiVersion")

    /**
     * Filled by the first fromJson call that lacks an optional field; Volatile makes the stored
     * value visible to other threads, and concurrent first calls just repeat the same lookup.
     */
    @Volatile
    private var constructor: Constructor<LaunchStartupRequest>? = null

    override fun fromJson(reader: com.squareup.moshi.JsonReader): LaunchStartupRequest {
        var platform: String? = null
        var manufacturer: String? = null
        var brand: String? = null
        var model: String? = null
        var osVersion: String? = null
        var osApiVersion: String? = null
        var uosName: String? = null
        var uosVersion: String? = null
        var channel: String? = null
        var appVersion: String? = null
        var appVersionName: String? = null
        var imei: String? = null
        var androidId: String? = null
        var deviceInfo: String? = null
        // Starts with all 32 bits set. Each optional field that is read clears the bit at its
        // constructor position (osApiVersion 5, uosName 6, uosVersion 7, imei 11, androidId 12,
        // deviceInfo 13), and a bit left set tells the default-argument constructor to use that
        // parameter's default. Example: JSON whose only optional field is osApiVersion leaves -1
        // and 0xffffffdf = 0xffffffdf, with only bit 5 cleared.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    platform = stringAdapter.fromJson(reader)
                    // A JSON null fails here at once, reporting the field name and reader path,
                    // rather than later as a missing property.
                    if (platform == null) throw Util.unexpectedNull("platform", "platform", reader)
                }
                1 -> {
                    manufacturer = stringAdapter.fromJson(reader)
                    if (manufacturer == null) throw Util.unexpectedNull("manufacturer", "manufacturer", reader)
                }
                2 -> {
                    brand = stringAdapter.fromJson(reader)
                    if (brand == null) throw Util.unexpectedNull("brand", "brand", reader)
                }
                3 -> {
                    model = stringAdapter.fromJson(reader)
                    if (model == null) throw Util.unexpectedNull("model", "model", reader)
                }
                4 -> {
                    osVersion = stringAdapter.fromJson(reader)
                    if (osVersion == null) throw Util.unexpectedNull("osVersion", "osVersion", reader)
                }
                5 -> {
                    osApiVersion = nullableStringAdapter.fromJson(reader)
                    // The bit is cleared even for an explicit JSON null, so that null is passed as
                    // given; a repeated key overwrites the value and leaves the bit cleared.
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    uosName = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    uosVersion = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    channel = stringAdapter.fromJson(reader)
                    if (channel == null) throw Util.unexpectedNull("channel", "channel", reader)
                }
                9 -> {
                    appVersion = stringAdapter.fromJson(reader)
                    if (appVersion == null) throw Util.unexpectedNull("appVersion", "appVersion", reader)
                }
                10 -> {
                    appVersionName = stringAdapter.fromJson(reader)
                    if (appVersionName == null) throw Util.unexpectedNull("appVersionName", "appVersionName", reader)
                }
                11 -> {
                    imei = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffff7ff.toInt()
                }
                12 -> {
                    androidId = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffefff.toInt()
                }
                13 -> {
                    deviceInfo = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xffffdfff.toInt()
                }
                -1 -> {
                    // Names not in options return -1 and are consumed together with their value,
                    // so the loop continues at the next pair.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Every optional property was present, so no defaults are needed.
        if (mask == 0xffffc71f.toInt()) {
            // Reached only when bits 5, 6, 7, 11, 12 and 13 are all cleared; the elvis throws
            // still catch required fields that never appeared.
            return LaunchStartupRequest(
                platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
                manufacturer = manufacturer
                    ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
                brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
                model = model ?: throw Util.missingProperty("model", "model", reader),
                osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
                osApiVersion = osApiVersion,
                uosName = uosName,
                uosVersion = uosVersion,
                channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
                appVersion = appVersion
                    ?: throw Util.missingProperty("appVersion", "appVersion", reader),
                appVersionName = appVersionName
                    ?: throw Util.missingProperty("appVersionName", "appVersionName", reader),
                imei = imei,
                androidId = androidId,
                deviceInfo = deviceInfo,
            )
        }
        // Otherwise reflection is needed; after the first lookup, the cached constructor is
        // reused.
        val localConstructor = constructor ?: run {
            val ctor = LaunchStartupRequest::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            )
            constructor = ctor
            ctor
        }
        // Arguments follow the declared parameter order, then the mask and null for the marker
        // parameter. For example, if only imei was absent, bit 11 stays set and the constructor
        // applies imei's default of null.
        return localConstructor.newInstance(
            platform ?: throw Util.missingProperty("platform", "platform", reader),
            manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer", reader),
            brand ?: throw Util.missingProperty("brand", "brand", reader),
            model ?: throw Util.missingProperty("model", "model", reader),
            osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
            osApiVersion,
            uosName,
            uosVersion,
            channel ?: throw Util.missingProperty("channel", "channel", reader),
            appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
            appVersionName ?: throw Util.missingProperty("appVersionName", "appVersionName", reader),
            imei,
            androidId,
            deviceInfo,
            mask,
            null,
        )
    }

    override fun toJson(writer: JsonWriter, value_: LaunchStartupRequest?) {
        // The adapter does not accept null by itself; callers that need null support wrap it with
        // nullSafe().
        if (value_ == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        // Fields are written in declaration order; whether null optional values appear in the
        // output depends on the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("platform")
        stringAdapter.toJson(writer, value_.platform)
        writer.name("manufacturer")
        stringAdapter.toJson(writer, value_.manufacturer)
        writer.name("brand")
        stringAdapter.toJson(writer, value_.brand)
        writer.name("model")
        stringAdapter.toJson(writer, value_.model)
        writer.name("osVersion")
        stringAdapter.toJson(writer, value_.osVersion)
        writer.name("osApiVersion")
        nullableStringAdapter.toJson(writer, value_.osApiVersion)
        writer.name("uosName")
        nullableStringAdapter.toJson(writer, value_.uosName)
        writer.name("uosVersion")
        nullableStringAdapter.toJson(writer, value_.uosVersion)
        writer.name("channel")
        stringAdapter.toJson(writer, value_.channel)
        writer.name("appVersion")
        stringAdapter.toJson(writer, value_.appVersion)
        writer.name("appVersionName")
        stringAdapter.toJson(writer, value_.appVersionName)
        writer.name("imei")
        nullableStringAdapter.toJson(writer, value_.imei)
        writer.name("androidId")
        nullableStringAdapter.toJson(writer, value_.androidId)
        writer.name("deviceInfo")
        nullableStringAdapter.toJson(writer, value_.deviceInfo)
        writer.endObject()
    }

    /**
     * Returns the fixed label GeneratedJsonAdapter(LaunchStartupRequest), which names the
     * adapter's target type in debugging output.
     */
    override fun toString(): String =
        (StringBuilder(42).append("GeneratedJsonAdapter(").append("LaunchStartupRequest")).append(
            ')',
        ).toString()
}
