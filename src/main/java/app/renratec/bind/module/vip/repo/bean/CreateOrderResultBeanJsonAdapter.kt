/*
 * Reads and writes CreateOrderResultBean as a JSON object with payMethod and payData keys. The
 * adapter Moshi supplies for PaymentMethod handles the method, and a string adapter handles the
 * payload. Both keys must be present and non-null, or reading throws.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CreateOrderResultBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CreateOrderResultBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("payMethod", "payData")

  /**
   * Taken from the Moshi instance passed in, so how a PaymentMethod is encoded depends on what
   * that Moshi has registered.
   */
  private val payMethodAdapter: JsonAdapter<PaymentMethod> =
      moshi.adapter(PaymentMethod::class.java, emptySet(), "payMethod")

  private val payDataAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "payData")

  override fun toString(): String = "GeneratedJsonAdapter(CreateOrderResultBean)"

  override fun fromJson(reader: JsonReader): CreateOrderResultBean {
    var payMethod: PaymentMethod? = null
    var payData: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's index in options, or -1 for any other key; for -1 the name
      // and its value are skipped.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> payMethod = payMethodAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payMethod",
            "payMethod", reader)
        1 -> payData = payDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payData",
            "payData", reader)
      }
    }
    reader.endObject()
    // Missing keys throw missingProperty here; explicit nulls have already thrown unexpectedNull
    // inside the loop.
    return CreateOrderResultBean(
        payMethod = payMethod ?: throw Util.missingProperty("payMethod", "payMethod", reader),
        payData = payData ?: throw Util.missingProperty("payData", "payData", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CreateOrderResultBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("payMethod")
    payMethodAdapter.toJson(writer, value.payMethod)

    writer.name("payData")
    payDataAdapter.toJson(writer, value.payData)

    writer.endObject()
  }
}
