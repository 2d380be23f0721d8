/*
 * Reads and writes AliPrepayBean as a JSON object with tradeno and params keys; both must be
 * non-null strings. Unknown keys are skipped. toJson writes both keys and throws on a null bean.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AliPrepayBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AliPrepayBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tradeno", "params")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tradeNo")

  override fun toString(): String = "GeneratedJsonAdapter(AliPrepayBean)"

  override fun fromJson(reader: JsonReader): AliPrepayBean {
    var tradeNo: String? = null
    var params: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present with a JSON null fails at once through unexpectedNull, which names
        // both the Kotlin property and the JSON key.
        0 -> tradeNo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tradeNo",
            "tradeno", reader)
        1 -> params = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("params",
            "params", reader)
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, so missingProperty is thrown; if a key
    // repeats, the last value read is kept.
    return AliPrepayBean(
        tradeNo = tradeNo ?: throw Util.missingProperty("tradeNo", "tradeno", reader),
        params = params ?: throw Util.missingProperty("params", "params", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: AliPrepayBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("tradeno")
    stringAdapter.toJson(writer, value.tradeNo)

    writer.name("params")
    stringAdapter.toJson(writer, value.params)

    writer.endObject()
  }
}
