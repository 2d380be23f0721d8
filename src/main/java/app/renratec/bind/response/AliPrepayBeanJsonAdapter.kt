/*
 * Reads and writes AliPrepayBean as a JSON object with outTradeNo and body. Neither property has a
 * default, so fromJson needs no mask or reflection: it collects both strings and then calls the
 * constructor directly. toJson writes both keys in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class AliPrepayBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AliPrepayBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("outTradeNo", "body")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "outTradeNo")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("AliPrepayBean").append(')') }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): AliPrepayBean {
    var outTradeNo: String? = null
    var body: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws unexpectedNull here, and a repeated key overwrites the value read
        // earlier.
        0 -> outTradeNo = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("outTradeNo", "outTradeNo", reader)
        1 -> body = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("body", "body", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key missing from the object throws missingProperty, so an object holding only outTradeNo
    // fails on body.
    return AliPrepayBean(
      outTradeNo = outTradeNo ?: throw Util.missingProperty("outTradeNo", "outTradeNo", reader),
      body = body ?: throw Util.missingProperty("body", "body", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AliPrepayBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("outTradeNo")
    stringAdapter.toJson(writer, value.outTradeNo)
    writer.name("body")
    stringAdapter.toJson(writer, value.body)
    writer.endObject()
  }
}
