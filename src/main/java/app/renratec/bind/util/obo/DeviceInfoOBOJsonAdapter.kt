/*
 * Reads and writes DeviceInfoOBO as a JSON object with seventeen keys. fromJson matches each name
 * against options, reads the value with the shared String or Long adapter, and clears that key's
 * bit in a 32-bit mask; it skips unknown keys. Once the object closes, a mask whose low 17 bits
 * are all cleared calls the plain constructor. Any other mask goes through the defaults
 * constructor, found by reflection and cached in constructorRef. toJson writes all seventeen keys
 * in the same order as options.
 */
package app.renratec.bind.util.obo

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Built once for a Moshi instance; both value adapters are resolved here, so reads and writes do
 * no further adapter lookup.
 */
class DeviceInfoOBOJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoOBO>() {
    /**
     * Each name's position is both its selectName index and its bit in mask0, so adding or
     * reordering a key means renumbering the when branches, the shifts and the final mask constant
     * together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("brand", "device", "display_version", "id",
            "manufacturer", "model", "product", "hardware", "board", "bootLoader", "user", "type",
            "tags", "buildTime", "versionCodeName", "release", "securityPatch")

    /**
     * One String adapter serves all sixteen text fields.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "brand")

    /**
     * Long is requested as its boxed type, so a JSON null becomes a null buildTime instead of
     * failing.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
            "buildTime")

    @Volatile
    private var constructorRef: Constructor<DeviceInfoOBO>? = null

    /**
     * The capacity of 35 matches the text exactly: 21 characters of prefix, 13 of class name and 1
     * parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("DeviceInfoOBO").append(')') }

    override fun fromJson(reader: JsonReader): DeviceInfoOBO {
        var brand: String? = null
        var device: String? = null
        var displayVersion: String? = null
        var id: String? = null
        var manufacturer: String? = null
        var model: String? = null
        var product: String? = null
        var hardware: String? = null
        var board: String? = null
        var bootLoader: String? = null
        var user: String? = null
        var type: String? = null
        var tags: String? = null
        var buildTime: Long? = null
        var codeName: String? = null
        var release: String? = null
        var securityPatch: String? = null
        // All bits start set; bits 0 through 16 stand for the seventeen parameters in options
        // order, and no branch touches bits 17 to 31.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    brand = nullableStringAdapter.fromJson(reader)
                    // Clearing the bit marks the key as seen even when its value is JSON null, so
                    // an explicit null and a missing key both end as null but leave different
                    // masks.
                    mask0 = mask0 and (1.inv())
                }
                1 -> {
                    device = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 -> {
                    displayVersion = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 2).inv()
                }
                3 -> {
                    id = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    manufacturer = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                5 -> {
                    model = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 5).inv()
                }
                6 -> {
                    product = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 6).inv()
                }
                7 -> {
                    hardware = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 7).inv()
                }
                8 -> {
                    board = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 8).inv()
                }
                9 -> {
                    bootLoader = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 9).inv()
                }
                10 -> {
                    user = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 10).inv()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 11).inv()
                }
                12 -> {
                    tags = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 12).inv()
                }
                13 -> {
                    // The only numeric field; a number with a fractional part here makes the Long
                    // adapter throw, which aborts the whole read.
                    buildTime = nullableLongAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 13).inv()
                }
                14 -> {
                    // The key is "versionCodeName", but the value goes into codeName.
                    codeName = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 14).inv()
                }
                15 -> {
                    release = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 15).inv()
                }
                16 -> {
                    securityPatch = nullableStringAdapter.fromJson(reader)
                    // Bit 16 is the highest parameter bit, which is why the full mask has exactly
                    // the low 17 bits cleared.
                    mask0 = mask0 and (1 shl 16).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping consumes any nested object or array, so the loop resumes at the
                    // next key; if a known key repeats, its later value wins.
                    reader.skipValue()
                }
            }
        }
        // Runs after the loop, so the caller gets the reader back with this object closed.
        reader.endObject()
        // 0xfffe0000 is -1 with bits 0 through 16 cleared, reached only when every key appeared at
        // least once; input with only brand and buildTime leaves 0xffffdffe, whose set bits send
        // fifteen parameters to their defaults.
        return if (mask0 == 0xfffe0000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            DeviceInfoOBO(
                brand = brand,
                device = device,
                displayVersion = displayVersion,
                id = id,
                manufacturer = manufacturer,
                model = model,
                product = product,
                hardware = hardware,
                board = board,
                bootLoader = bootLoader,
                user = user,
                type = type,
                tags = tags,
                buildTime = buildTime,
                codeName = codeName,
                release = release,
                securityPatch = securityPatch
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor: Constructor<DeviceInfoOBO> =
                this.constructorRef ?:
                    DeviceInfoOBO::class.java.getDeclaredConstructor(java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        java.lang.Long::class.javaObjectType, java.lang.String::class.java,
                        java.lang.String::class.java, java.lang.String::class.java,
                        Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The values go in declared parameter order, followed by the mask and a null marker;
            // every default in DeviceInfoOBO is null, so this path gives the same values the
            // locals already hold.
            localConstructor.newInstance(
                brand,
                device,
                displayVersion,
                id,
                manufacturer,
                model,
                product,
                hardware,
                board,
                bootLoader,
                user,
                type,
                tags,
                buildTime,
                codeName,
                release,
                securityPatch,
                mask0,
                null
            )
        }
    }

    /**
     * Writes every property, nulls included, in options order, so fromJson reads its output back
     * into the same fields.
     */
    override fun toJson(writer: JsonWriter, value_: DeviceInfoOBO?) {
        if (value_ == null) {
            // Null input is refused outright; wrapping the adapter with nullSafe() writes JSON
            // null instead.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("brand")
        nullableStringAdapter.toJson(writer, value_.brand)
        writer.name("device")
        nullableStringAdapter.toJson(writer, value_.device)
        // This snake_case key must stay identical to its entry in options so that fromJson reads
        // displayVersion back.
        writer.name("display_version")
        nullableStringAdapter.toJson(writer, value_.displayVersion)
        writer.name("id")
        nullableStringAdapter.toJson(writer, value_.id)
        writer.name("manufacturer")
        nullableStringAdapter.toJson(writer, value_.manufacturer)
        writer.name("model")
        nullableStringAdapter.toJson(writer, value_.model)
        writer.name("product")
        nullableStringAdapter.toJson(writer, value_.product)
        writer.name("hardware")
        nullableStringAdapter.toJson(writer, value_.hardware)
        writer.name("board")
        nullableStringAdapter.toJson(writer, value_.board)
        writer.name("bootLoader")
        nullableStringAdapter.toJson(writer, value_.bootLoader)
        writer.name("user")
        nullableStringAdapter.toJson(writer, value_.user)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("tags")
        nullableStringAdapter.toJson(writer, value_.tags)
        writer.name("buildTime")
        nullableLongAdapter.toJson(writer, value_.buildTime)
        // Written as "versionCodeName" to match the key that fromJson expects for codeName.
        writer.name("versionCodeName")
        nullableStringAdapter.toJson(writer, value_.codeName)
        writer.name("release")
        nullableStringAdapter.toJson(writer, value_.release)
        writer.name("securityPatch")
        nullableStringAdapter.toJson(writer, value_.securityPatch)
        // Whether the null fields appear in the output depends on the writer's serializeNulls
        // setting.
        writer.endObject()
    }
}
