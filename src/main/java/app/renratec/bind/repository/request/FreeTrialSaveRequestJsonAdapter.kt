/*
 * Maps FreeTrialSaveRequest to and from a JSON object with three required integer keys. fromJson
 * stores each value in a nullable local, and a JSON null fails while that key is being read. After
 * the object closes, any key that never appeared also fails, so a returned object always has all
 * three values. toJson always writes all three keys.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FreeTrialSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FreeTrialSaveRequest>() {
    private val options: JsonReader.Options = JsonReader.Options.of("productId", "preferentialId", "strategyId")

    /**
     * One primitive int adapter serves all three keys; "productId" is passed only as the field
     * name.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaPrimitiveType!!, emptySet(), "productId")

    /**
     * Keys may come in any order, unknown keys are skipped, and a repeated key keeps its last
     * value.
     */
    override fun fromJson(reader: JsonReader): FreeTrialSaveRequest {
        var productId: Int? = null
        var preferentialId: Int? = null
        var strategyId: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
                        "productId", reader)
                }
                1 -> {
                    preferentialId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("preferentialId",
                        "preferentialId", reader)
                }
                2 -> {
                    strategyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategyId",
                        "strategyId", reader)
                }
            }
        }
        // Missing keys are checked only here, after every name has been seen, because the keys may
        // arrive in any order.
        reader.endObject()
        return FreeTrialSaveRequest(
            productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
            preferentialId = preferentialId ?: throw Util.missingProperty("preferentialId", "preferentialId", reader),
            strategyId = strategyId ?: throw Util.missingProperty("strategyId", "strategyId", reader)
        )
    }

    /**
     * Keys are written in the fixed order productId, preferentialId, strategyId; a null request
     * throws and must be wrapped with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: FreeTrialSaveRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("productId")
        intAdapter.toJson(writer, value_.productId)
        writer.name("preferentialId")
        intAdapter.toJson(writer, value_.preferentialId)
        writer.name("strategyId")
        intAdapter.toJson(writer, value_.strategyId)
        writer.endObject()
    }

    /**
     * 42 is 21 characters for the prefix, 20 for the type name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("FreeTrialSaveRequest").append(')')
    }
}
