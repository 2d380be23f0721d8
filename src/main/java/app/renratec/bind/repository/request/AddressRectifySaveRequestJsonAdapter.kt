/*
 * Converts AddressRectifySaveRequest to and from JSON. The four original* string fields go through
 * one shared String adapter, and the nested rectify object is handed to whatever adapter Moshi
 * supplies for AddressQueryResponse. fromJson gathers fields in any order, skips unknown keys and
 * checks that all fields are present only after the closing brace. toJson writes the five keys in
 * declaration order, with rectify nested as its own adapter writes it.
 */
package app.renratec.bind.repository.request

import app.renratec.bind.repository.response.AddressQueryResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressRectifySaveRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressRectifySaveRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("originalLongitude",
      "originalLatitude", "originalName", "originalAddress", "rectify")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "originalLongitude")

  /**
   * Looked up once at construction, so Moshi must be able to build an AddressQueryResponse adapter
   * before this adapter can exist.
   */
  private val responseAdapter: JsonAdapter<AddressQueryResponse> =
      moshi.adapter(AddressQueryResponse::class.java, emptySet(), "rectify")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AddressRectifySaveRequest {
    var originalLongitude: String? = null
    var originalLatitude: String? = null
    var originalName: String? = null
    var originalAddress: String? = null
    // All five slots start null. A duplicated key keeps only its last value, and rectify is
    // replaced whole, not merged.
    var rectify: AddressQueryResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> originalLongitude = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("originalLongitude", "originalLongitude", reader)
        1 -> originalLatitude = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("originalLatitude", "originalLatitude", reader)
        2 -> originalName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "originalName", "originalName", reader)
        3 -> originalAddress = stringAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("originalAddress", "originalAddress", reader)
        // A null rectify throws unexpectedNull. The nested object is fully consumed by
        // responseAdapter before the loop reads the next name.
        4 -> rectify = responseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rectify",
            "rectify", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checked in the order written, so if originalName and rectify are both absent, the thrown
    // error names originalName.
    return AddressRectifySaveRequest(
        originalLongitude = originalLongitude ?: throw Util.missingProperty("originalLongitude",
            "originalLongitude", reader),
        originalLatitude = originalLatitude ?: throw Util.missingProperty("originalLatitude",
            "originalLatitude", reader),
        originalName = originalName ?: throw Util.missingProperty("originalName", "originalName",
            reader),
        originalAddress = originalAddress ?: throw Util.missingProperty("originalAddress",
            "originalAddress", reader),
        rectify = rectify ?: throw Util.missingProperty("rectify", "rectify", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AddressRectifySaveRequest?) {
    // Null cannot be written directly; callers that want null output wrap the adapter with
    // nullSafe(), which writes JSON null instead.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("originalLongitude")
    stringAdapter.toJson(writer, value_.originalLongitude)
    writer.name("originalLatitude")
    stringAdapter.toJson(writer, value_.originalLatitude)
    writer.name("originalName")
    stringAdapter.toJson(writer, value_.originalName)
    writer.name("originalAddress")
    stringAdapter.toJson(writer, value_.originalAddress)
    writer.name("rectify")
    responseAdapter.toJson(writer, value_.rectify)
    writer.endObject()
  }

  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("AddressRectifySaveRequest").append(')')
    }
}
