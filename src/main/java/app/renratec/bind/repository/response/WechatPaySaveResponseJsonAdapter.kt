/*
 * Reads and writes WechatPaySaveResponse as a JSON object with payMethod and payData, passing each
 * value to the adapter Moshi resolves for its type. fromJson skips unknown keys and builds the
 * response only after the whole object has been read. Both fields are required, so a null value or
 * a missing key throws. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("ktlint", "ArrayInDataClass", "RedundantVisibilityModifier", "UnnecessaryOptInAnnotation")
class WechatPaySaveResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatPaySaveResponse>() {
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WechatPaySaveResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("payMethod", "payData")

  private val payMethodAdapter: JsonAdapter<PaymentMethod> = moshi.adapter(PaymentMethod::class.java,
      emptySet(), "payMethod")

  /**
   * Nested payData objects are decoded by whichever adapter Moshi returns for WechatOrderOBO.
   */
  private val payDataAdapter: JsonAdapter<WechatOrderOBO> =
      moshi.adapter(WechatOrderOBO::class.java, emptySet(), "payData")

  public override fun fromJson(reader: JsonReader): WechatPaySaveResponse {
    var payMethod: PaymentMethod? = null
    var payData: WechatOrderOBO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> payMethod = payMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payMethod",
            "payMethod", reader)
        // A null value fails here, at the key, whereas an absent key fails only after endObject,
        // in the constructor call below.
        1 -> payData = payDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payData",
            "payData", reader)
      }
    }
    reader.endObject()
    return WechatPaySaveResponse(
        payMethod = payMethod ?: throw Util.missingProperty("payMethod", "payMethod", reader),
        payData = payData ?: throw Util.missingProperty("payData", "payData", reader)
    )
  }

  /**
   * A null response throws instead of being written as JSON null; wrapping this adapter with
   * nullSafe() handles nullable values.
   */
  public override fun toJson(writer: JsonWriter, value_: WechatPaySaveResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payMethod")
    payMethodAdapter.toJson(writer, value_.payMethod)
    writer.name("payData")
    payDataAdapter.toJson(writer, value_.payData)
    writer.endObject()
  }
}
