/*
 * Converts AccountWxInfoResponse to and from a JSON object with keys wxName and wxAvatar, and one
 * String adapter serves both. fromJson reads the object key by key into locals and builds the
 * response only after endObject. toJson writes both keys back in that same order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AccountWxInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountWxInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("wxName", "wxAvatar")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wxName")

  public override fun fromJson(reader: JsonReader): AccountWxInfoResponse {
    var wxName: String? = null
    var wxAvatar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for wxName, 1 for wxAvatar, or -1 for any other key, which is skipped
      // together with its value.
      when (reader.selectName(options)) {
        // A JSON null for a required key throws at once, naming the key and the reader path.
        0 -> wxName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxName",
            "wxName", reader)
        1 -> wxAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxAvatar",
            "wxAvatar", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Keys are checked only after the whole object is consumed, so a body lacking either key
    // throws a missing-property error.
    return AccountWxInfoResponse(
        wxName = wxName ?: throw Util.missingProperty("wxName", "wxName", reader),
        wxAvatar = wxAvatar ?: throw Util.missingProperty("wxAvatar", "wxAvatar", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AccountWxInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("wxName")
    stringAdapter.toJson(writer, value_.wxName)
    writer.name("wxAvatar")
    stringAdapter.toJson(writer, value_.wxAvatar)
    writer.endObject()
  }

  /**
   * Capacity 43 is the exact text length: 21 + 21 + 1 characters.
   */
  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AccountWxInfoResponse").append(')') }
}
