/*
 * Maps PromotionDetailRequest to and from a JSON object with a single promotionId key, read and
 * written through Moshi's primitive Long adapter.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class PromotionDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<PromotionDetailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("promotionId")

  private val promotionIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "promotionId")

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("PromotionDetailRequest").append(')') }

  override fun fromJson(reader: JsonReader): PromotionDetailRequest {
    // Null here means the key has not been seen yet. The check at the end of fromJson turns that
    // into a missing-property error.
    var promotionId: Long? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // An explicit JSON null is rejected at once because the property is a non-null Long. If
        // the key repeats, the last value wins.
        0 -> promotionId = promotionIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotionId",
            "promotionId", reader)
      }
    }
    reader.endObject()
    return PromotionDetailRequest(
      promotionId = promotionId ?: throw Util.missingProperty("promotionId", "promotionId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: PromotionDetailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("promotionId")
    // The primitive adapter receives the unboxed value, so the output is always a number and never
    // null.
    promotionIdAdapter.toJson(writer, value_.promotionId)
    writer.endObject()
  }
}
