/*
 * Converts AccountWxInfoRequest to and from a JSON object holding one string field, code. Reading
 * walks the object's keys, keeps the last non-null code seen and skips unknown keys. The request
 * is built only after the object closes. Writing emits the single code key.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountWxInfoRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountWxInfoRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "code")

  @Suppress("UNCHECKED_CAST")
  override fun fromJson(reader: JsonReader): AccountWxInfoRequest {
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AccountWxInfoRequest(
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: AccountWxInfoRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length: 21 for the prefix with its opening parenthesis, 20 for the
   * class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("AccountWxInfoRequest").append(')')
    }
}
