/*
 * Converts WechatPaySaveResponse to and from JSON through Moshi, using adapters for PaymentMethod
 * and WeChatPrepayBean obtained from the Moshi instance. fromJson accepts payMethod and payData in
 * any order and skips other keys. Both keys are required, and the two kinds of failure surface at
 * different times. An explicit JSON null throws unexpectedNull at once inside the loop. A key that
 * never appears throws missingProperty only after endObject. toJson writes both keys in a fixed
 * order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class WechatPaySaveResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatPaySaveResponse>() {
  /**
   * Index 0 is payMethod and index 1 is payData, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("payMethod", "payData")

  private val paymentMethodAdapter: JsonAdapter<PaymentMethod> = moshi.adapter(PaymentMethod::class
      .java, emptySet(), "payMethod")

  private val prepayBeanAdapter: JsonAdapter<WeChatPrepayBean> = moshi.adapter(WeChatPrepayBean::
      class.java, emptySet(), "payData")

  override fun fromJson(reader: JsonReader): WechatPaySaveResponse {
    var payMethod: PaymentMethod? = null
    var payData: WeChatPrepayBean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          payMethod = paymentMethodAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("payMethod", "payMethod", reader)
        }
        1 -> {
          payData = prepayBeanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payData",
              "payData", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped too, so the reader is left before the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The locals start null, which is how a missing key is detected; if a key occurs twice, the
    // later value overwrites the earlier one.
    return WechatPaySaveResponse(
        payMethod = payMethod ?: throw Util.missingProperty("payMethod", "payMethod", reader),
        payData = payData ?: throw Util.missingProperty("payData", "payData", reader)
    )
  }

  /**
   * A null value throws; wrap the adapter with nullSafe() to allow it.
   */
  override fun toJson(writer: JsonWriter, value_: WechatPaySaveResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("payMethod")
    paymentMethodAdapter.toJson(writer, value_.payMethod)
    writer.name("payData")
    prepayBeanAdapter.toJson(writer, value_.payData)
    writer.endObject()
  }

  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("WechatPaySaveResponse").append(')')
  }
}
