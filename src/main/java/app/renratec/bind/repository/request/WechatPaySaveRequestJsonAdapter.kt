/*
 * Reads and writes WechatPaySaveRequest as a JSON object with five keys. productId and
 * paymentMethodId are required non-null ints, while preferentialId, source and mid are optional
 * and may be JSON null. fromJson clears a mask bit for each optional key it sees. If all three
 * optional keys were present, it calls the constructor directly; otherwise it calls the
 * default-argument constructor through reflection, so the absent fields get their defaults. toJson
 * writes all five keys in the same order as the options table.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WechatPaySaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<WechatPaySaveRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "preferentialId",
            "paymentMethodId",
        "source", "mid")

    /**
     * This adapter is shared by productId and paymentMethodId. Those are the two required keys,
     * and neither of them touches the mask.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "productId")

    /**
     * This uses the boxed Int type, so preferentialId can be read and written as null.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
        emptySet(), "preferentialId")

    /**
     * One nullable string adapter serves both source and mid.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "source")

    @Volatile
    private var constructorRef: Constructor<WechatPaySaveRequest>? = null

    override fun fromJson(reader: JsonReader): WechatPaySaveRequest {
        var productId: Int? = null
        var preferentialId: Int? = null
        var paymentMethodId: Int? = null
        var source: String? = null
        var mid: String? = null
        // Bits 1, 3 and 4 match the options indexes of preferentialId, source and mid. The bits
        // for the required keys, 0 and 2, are never cleared.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    productId = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("productId", "productId", reader)
                1 -> {
                    // A JSON null here still clears the bit, so an explicit null is passed through
                    // as given and is not treated as an absent key.
                    preferentialId = integerAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 1).inv()
                }
                2 ->
                    paymentMethodId = intAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("paymentMethodId", "paymentMethodId", reader)
                3 -> {
                    source = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 3).inv()
                }
                4 -> {
                    mid = stringAdapter.fromJson(reader)
                    mask0 = mask0 and (1 shl 4).inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 1, 3 and 4 cleared is -1 - 2 - 8 - 16 = -27, which means all three optional
        // keys appeared.
        if (mask0 == -27) {
            @Suppress("UNCHECKED_CAST")
            return WechatPaySaveRequest(
                    productId = productId ?: throw Util.missingProperty("productId", "productId",
            reader),
                    preferentialId = preferentialId,
                    paymentMethodId = paymentMethodId ?: throw
                    Util.missingProperty("paymentMethodId", "paymentMethodId", reader),
                    source = source,
                    mid = mid
                )
        }
        // Example: a body with only productId and paymentMethodId leaves mask0 at -1, so
        // preferentialId, source and mid take their defaults. The parameter types follow the five
        // fields, then the int mask, then the marker.
        val localConstructor = constructorRef ?: WechatPaySaveRequest::class.java.getDeclaredConstructor(
                Int::class.javaPrimitiveType,
            Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
            ).also {
                constructorRef = it
            }
        // Missing required keys are also caught on this path, before the reflective call is made.
        return localConstructor.newInstance(
                productId ?: throw Util.missingProperty("productId", "productId", reader),
            preferentialId,
            paymentMethodId ?: throw Util.missingProperty("paymentMethodId", "paymentMethodId",
            reader),
            source, mid, mask0, null)
    }

    /**
     * Null optional fields go through the nullable adapters. Whether they appear as null or are
     * left out depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: WechatPaySaveRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable " +
            "values.")
        }
        writer.beginObject()
        writer.name("productId")
        intAdapter.toJson(writer, value.productId)
        writer.name("preferentialId")
        integerAdapter.toJson(writer, value.preferentialId)
        writer.name("paymentMethodId")
        intAdapter.toJson(writer, value.paymentMethodId)
        writer.name("source")
        stringAdapter.toJson(writer, value.source)
        writer.name("mid")
        stringAdapter.toJson(writer, value.mid)
        writer.endObject()
    }

    /**
     * 42 is the exact length of the result: 21 for the prefix, 20 for the class name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("WechatPaySaveRequest").append(')')
    }
}
