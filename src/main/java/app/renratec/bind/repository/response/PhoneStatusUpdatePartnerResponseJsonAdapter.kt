/*
 * Reads and writes the JSON object for PhoneStatusUpdatePartnerResponse with six nullable fields.
 * Keys are matched through a prebuilt options table, and each value goes to a boxed-type adapter
 * obtained from Moshi. fromJson records which keys appeared in a bit mask. If all six were seen it
 * calls the plain constructor; otherwise it uses a cached reflective constructor that lets the
 * class supply defaults for the rest. toJson writes every field under the same names, in a fixed
 * order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor

class PhoneStatusUpdatePartnerResponseJsonAdapter(moshi: Moshi) : JsonAdapter<PhoneStatusUpdatePartnerResponse>() {

    /**
     * The key order here fixes the indexes selectName returns, and the when branches and mask bits
     * below rely on those indexes, so reordering one without the others assigns values to the
     * wrong fields.
     */
    private val options = JsonReader.Options.of("isScreenLocked", "isScreenLockedUpdateTime", "batteryLevel", "isCharging", "networkType", "ssid")
    /**
     * Also used for isCharging, just as intAdapter below also serves networkType.
     */
    private val booleanAdapter = moshi.adapter<Boolean?>(Boolean::class.javaObjectType, emptySet(), "isScreenLocked")
    private val longAdapter = moshi.adapter<Long?>(Long::class.javaObjectType, emptySet(), "isScreenLockedUpdateTime")
    private val intAdapter = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet(), "batteryLevel")
    private val stringAdapter = moshi.adapter<String?>(String::class.java, emptySet(), "ssid")
    /**
     * Looked up on the first object that lacks a key, then reused; two threads racing may both
     * look it up and store an equivalent constructor.
     */
    @Volatile
    private var constructorCache: Constructor<PhoneStatusUpdatePartnerResponse>? = null

    override fun fromJson(reader: JsonReader): PhoneStatusUpdatePartnerResponse {
        reader.beginObject()
        var isScreenLocked: Boolean? = null
        var isScreenLockedUpdateTime: Long? = null
        var batteryLevel: Int? = null
        var isCharging: Boolean? = null
        var networkType: Int? = null
        var ssid: String? = null
        // Starts with all bits set; bit n is cleared when the key at options index n is read, so a
        // bit still set marks a parameter to default.
        var fieldMask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields in the
                    // payload do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // A JSON null is stored as null and still clears the bit, so an explicit null
                    // is kept rather than replaced by a default; a repeated key keeps its last
                    // value.
                    isScreenLocked = booleanAdapter.fromJson(reader)
                    fieldMask = fieldMask and -2
                }
                1 -> {
                    isScreenLockedUpdateTime = longAdapter.fromJson(reader)
                    fieldMask = fieldMask and -3
                }
                2 -> {
                    batteryLevel = intAdapter.fromJson(reader)
                    fieldMask = fieldMask and -5
                }
                3 -> {
                    isCharging = booleanAdapter.fromJson(reader)
                    fieldMask = fieldMask and -9
                }
                4 -> {
                    networkType = intAdapter.fromJson(reader)
                    fieldMask = fieldMask and -17
                }
                5 -> {
                    ssid = stringAdapter.fromJson(reader)
                    fieldMask = fieldMask and -33
                }
            }
        }
        reader.endObject()
        // -64 is -1 with the low six bits cleared, meaning every key appeared; missing only ssid
        // leaves bit 5 set, giving -32, which takes the else path.
        if (fieldMask == -64) {
            return PhoneStatusUpdatePartnerResponse(isScreenLocked, isScreenLockedUpdateTime, batteryLevel, isCharging, networkType, ssid)
        } else {
            val localConstructor = constructorCache
                ?: PhoneStatusUpdatePartnerResponse::class.java.getDeclaredConstructor(Boolean::class.javaObjectType, Long::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaObjectType, Int::class.javaObjectType, String::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                    constructorCache = it
                }
            // The mask tells the constructor which parameters to replace with their declared
            // defaults; the trailing null fills the marker parameter.
            return localConstructor.newInstance(isScreenLocked, isScreenLockedUpdateTime, batteryLevel, isCharging, networkType, ssid, fieldMask, null)
        }
    }

    override fun toJson(writer: JsonWriter, response: PhoneStatusUpdatePartnerResponse?) {
        if (response == null) {
            // This adapter only writes a present object; a nullable value needs the adapter
            // wrapped with nullSafe().
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isScreenLocked")
        booleanAdapter.toJson(writer, response.isScreenLocked)
        writer.name("isScreenLockedUpdateTime")
        longAdapter.toJson(writer, response.isScreenLockedUpdateTime)
        writer.name("batteryLevel")
        intAdapter.toJson(writer, response.batteryLevel)
        writer.name("isCharging")
        booleanAdapter.toJson(writer, response.isCharging)
        writer.name("networkType")
        intAdapter.toJson(writer, response.networkType)
        writer.name("ssid")
        stringAdapter.toJson(writer, response.ssid)
        writer.endObject()
    }

    override fun toString(): String {
        // 54 is the exact length: 21 for the prefix, 32 for the class name, 1 for the closing
        // parenthesis.
        val capacity = 54
        val builder = StringBuilder(capacity)
        builder.append("GeneratedJsonAdapter(").append("PhoneStatusUpdatePartnerResponse").append(')')
        return builder.toString()
    }
}
