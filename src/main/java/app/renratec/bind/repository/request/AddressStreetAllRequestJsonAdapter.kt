/*
 * Converts AddressStreetAllRequest to and from a JSON object with the keys forSelf and safety.
 * fromJson reads the keys in any order and records in a bitmask whether safety appeared. It then
 * calls the constructor directly, or it goes through Kotlin's synthetic default-argument
 * constructor so the class's own default for safety applies. toJson writes both fields back in a
 * fixed order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

class AddressStreetAllRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddressStreetAllRequest>() {

    /**
     * The key order here fixes the indices that selectName returns in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "safety")

    /**
     * One Boolean adapter serves both forSelf and safety.
     */
    private val forSelfAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "forSelf")

    /**
     * The reflective lookup is done once and then shared across threads; a race only repeats the
     * lookup.
     */
    @Volatile
    private var cachedConstructor: Constructor<AddressStreetAllRequest>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllRequest {
        var safety: Boolean? = false
        reader.beginObject()
        var forSelf: Boolean? = null
        // Bit 1 stands for safety and is cleared when that key is read, so a final value of -1
        // means safety was absent.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> forSelf =
                    forSelfAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                1 -> {
                    safety = forSelfAdapter.fromJson(reader) ?: throw Util.unexpectedNull("safety", "safety", reader)
                    mask0 = mask0 and 2.inv()
                }
            }
        }
        reader.endObject()
        // -1 and not 2 gives -3, so this branch runs only when safety was read and the plain
        // constructor can take every value.
        if (mask0 == -3) {
            return AddressStreetAllRequest(
                forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
                safety = safety!!
            )
        } else {
            // safety was absent, so its bit is still set in mask0; the synthetic constructor then
            // ignores the placeholder false and uses the declared default.
            val localConstructor: Constructor<AddressStreetAllRequest> =
                this.cachedConstructor ?: AddressStreetAllRequest::class.java.getDeclaredConstructor(
                        Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER
                    ).also { this.cachedConstructor = it }
            return localConstructor.newInstance(
                forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
                safety,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, request: AddressStreetAllRequest?) {
        if (request == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        forSelfAdapter.toJson(writer, request.forSelf)
        writer.name("safety")
        forSelfAdapter.toJson(writer, request.safety)
        writer.endObject()
    }

    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("AddressStreetAllRequest").append(')')
    }
}
