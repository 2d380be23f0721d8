/*
 * Converts AddressStreetAllRequest to and from a JSON object with two optional booleans, forSelf
 * and safety. Reading records which fields appeared by clearing bits in a mask. When both appear,
 * the primary constructor is called; otherwise a cached reflective constructor applies the class
 * default, false, to each field left out. Writing always emits both fields.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AddressStreetAllRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<AddressStreetAllRequest>() {
    /**
     * Index 0 clears mask bit 0 and index 1 clears bit 1 in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "safety")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
            emptySet(), "forSelf")

    /**
     * Filled on first use of the reflective path and reused after that.
     */
    @Volatile
    private var constructorRef: Constructor<AddressStreetAllRequest>? = null

    override fun fromJson(reader: JsonReader): AddressStreetAllRequest {
        var mask0 = -1
        // The false placeholder is ignored for any field whose mask bit stays set.
        var forSelf: Boolean? = false
        var safety: Boolean? = false
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    forSelf = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("forSelf", "forSelf", reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    safety = this.booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("safety", "safety", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // 0xfffffffc has bits 0 and 1 cleared, meaning both fields were read. For {"safety":true}
        // the mask stays 0xfffffffd, so forSelf comes from its default.
        if (mask0 == 0xfffffffc.toInt()) {
            // All parameters with defaults are absent, call the primary constructor directly.
            return AddressStreetAllRequest(
                forSelf = forSelf!!,
                safety = safety!!
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor.
            @Suppress("UNCHECKED_CAST")
            val localConstructor = this.constructorRef ?:
            AddressStreetAllRequest::class.java.getDeclaredConstructor(
                Boolean::class.javaPrimitiveType,
                Boolean::class.javaPrimitiveType,
                Int::class.javaPrimitiveType,
                Util.DEFAULT_CONSTRUCTOR_MARKER)
                    .also { this.constructorRef = it }
            return localConstructor.newInstance(
                forSelf, safety, mask0, /* DefaultConstructorMarker */ null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: AddressStreetAllRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("forSelf")
        this.booleanAdapter.toJson(writer, value_.forSelf)
        writer.name("safety")
        this.booleanAdapter.toJson(writer, value_.safety)
        writer.endObject()
    }

    /**
     * 45 is the exact length of the built text.
     */
    override fun toString(): String = buildString(45) {
            append("GeneratedJsonAdapter(").append("AddressStreetAllRequest").append(')')
            }
}
