/*
 * Converts a one-field JSON object to and from AlipayAgreementDetailRequest with Moshi. fromJson
 * looks only for externalAgreementNo and skips every other name. It then builds the object, or
 * throws when the field was null or never appeared. toJson writes that single field back.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * A `JsonAdapter` for [AlipayAgreementDetailRequest] with Moshi.
 */
class AlipayAgreementDetailRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlipayAgreementDetailRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("externalAgreementNo")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "externalAgreementNo")

  override fun toString(): String = "GeneratedJsonAdapter(${"AlipayAgreementDetailRequest"})"

  override fun fromJson(reader: JsonReader): AlipayAgreementDetailRequest {
    var externalAgreementNo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          externalAgreementNo = stringAdapter.fromJson(reader)
          if (externalAgreementNo == null) {
            // An explicit JSON null fails here at once; a key that never appears fails later
            // through missingProperty after the object ends.
            throw Util.unexpectedNull("externalAgreementNo", "externalAgreementNo", reader)
          }
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If externalAgreementNo appears more than once, the last value read is the one used.
    return AlipayAgreementDetailRequest(
        externalAgreementNo = externalAgreementNo ?: throw
            Util.missingProperty("externalAgreementNo", "externalAgreementNo", reader)
    )
  }

  /**
   * A null value cannot be written directly; the adapter has to be wrapped with nullSafe first.
   */
  override fun toJson(writer: JsonWriter, value_: AlipayAgreementDetailRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("externalAgreementNo")
    stringAdapter.toJson(writer, value_.externalAgreementNo)
    writer.endObject()
  }
}
