/*
 * Converts between JSON objects and RectifyInfo values for Moshi, handling the four keys id, name,
 * address and rectify_status. fromJson works through the same pattern as the other adapters: it
 * clears a mask bit for each key found, then either calls the constructor directly or uses a
 * cached reflective constructor that takes the mask and applies RectifyInfo's declared defaults
 * for the missing keys. toJson always writes all four keys.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * GeneratedJsonAdapter for [RectifyInfo]
 */
class RectifyInfoJsonAdapter(moshi: Moshi) : JsonAdapter<RectifyInfo>() {
    /**
     * Indices 0 to 3 here match the when cases and the mask bits 0x1 to 0x8.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address",
            "rectify_status")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
    emptySet(), "id")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
    emptySet(), "rectify_status")

    @Volatile
    private var constructorRef: Constructor<RectifyInfo>? = null

    /**
     * 33 is the exact length: 21 for the prefix, 11 for RectifyInfo, 1 for the parenthesis.
     */
    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("RectifyInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): RectifyInfo {
        var id: String? = null
        var name: String? = null
        var address:String? = null
        // Starts non-null so newInstance can unbox it for the primitive Boolean parameter when the
        // key is absent.
        var rectifyStatus: Boolean? = false
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null for any of the four keys throws instead of falling back to the
                    // default; only an absent key gets the default.
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    address = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("address", "address", reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    rectifyStatus = booleanAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("rectify_status", "rectify_status", reader)
                    mask = mask and 0x8.inv()
                }
            }
        }
        reader.endObject()
        // For example, input holding only id leaves mask as -1 with just 0x1 cleared, which is not
        // the inverse of 0xf, so the reflective path runs, and name, address and rectify_status
        // take their declared defaults.
        if (mask == 0xf.inv()) {
            // All parameters are present
            return RectifyInfo(id!!,name!!,address!!,rectifyStatus!!)
        } else {
            // The lookup result is stored in constructorRef, so later objects with missing keys
            // skip the reflection search.
            val localConstructor: Constructor<RectifyInfo> = this.constructorRef ?:
            RectifyInfo::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The values for missing keys are placeholders that the constructor discards because
            // their mask bits are set.
            return localConstructor.newInstance(id, name, address, rectifyStatus, mask,
                    /* DefaultConstructorMarker */null)
        }
    }

    /**
     * A null info is rejected, so nullable use needs nullSafe.
     */
    override fun toJson(writer: JsonWriter, info: RectifyInfo?) {
        if (info == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The key rectify_status is written from the property of the same name, and all four keys
        // appear in every output.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, info.id)
        writer.name("name")
        stringAdapter.toJson(writer, info.name)
        writer.name("address")
        stringAdapter.toJson(writer, info.address)
        writer.name("rectify_status")
        booleanAdapter.toJson(writer, info.rectify_status)
        writer.endObject()
    }
}
