package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

/**
 * The single type field is required and non-null. A missing key or an explicit null both fail
 * instead of producing a default.
 */
class ShareInfoDTOJsonAdapter(moshi: Moshi) : JsonAdapter<ShareInfoDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  override fun toString(): String = buildString(34) {
      append("GeneratedJsonAdapter(").append("ShareInfoDTO").append(')') }

  override fun fromJson(reader: JsonReader): ShareInfoDTO {
    reader.b()
    var type: String? = null
    while (reader.f()) {
      when (reader.B(options)) {
        -1 -> {
          reader.Y()
          reader.b0()
        }
        // An explicit JSON null for type fails immediately at this key, before the rest of the
        // object is read.
        0 -> type = stringAdapter.fromJson(reader)
            ?: throw Util.w("type", "type", reader)
      }
    }
    reader.d()
    // This check catches the key being absent altogether, which is reported as a missing property
    // rather than an unexpected null.
    return ShareInfoDTO(
      type = type ?: throw Util.o("type", "type", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: ShareInfoDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.c()
    writer.k("type")
    stringAdapter.toJson(writer, value_.type)
    writer.g()
  }
}
