/*
 * Converts AlipayDetailRequest to and from a JSON object with Moshi, reading and writing a single
 * required tradeNo string. Other names are skipped. An explicit null or a missing tradeNo makes
 * fromJson throw.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [AlipayDetailRequest] with Moshi.
 */
class AlipayDetailRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AlipayDetailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("tradeNo")

  private val tradeNoAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tradeNo")

  override fun toString(): String = "GeneratedJsonAdapter(${"AlipayDetailRequest"})"

  override fun fromJson(reader: JsonReader): AlipayDetailRequest {
    var tradeNo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          tradeNo = tradeNoAdapter.fromJson(reader)
          if (tradeNo == null) {
            throw Util.unexpectedNull("tradeNo", "tradeNo", reader)
          }
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          // Both the name and its whole value, even a nested object or array, are consumed so the
          // loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AlipayDetailRequest(
        tradeNo = tradeNo ?: throw Util.missingProperty("tradeNo", "tradeNo", reader)
    )
  }

  /**
   * Passing null throws; to allow null, callers must wrap the adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: AlipayDetailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("tradeNo")
    tradeNoAdapter.toJson(writer, value_.tradeNo)
    writer.endObject()
  }
}
