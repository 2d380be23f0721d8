package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AccountWxInfoResponseJsonAdapter is a generated json adapter class for AccountWxInfoResponse class.
 * This class handles the json <=> class conversion via methods which is fromJson and toJson.
 */
public class AccountWxInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AccountWxInfoResponse>() {
  /**
   * options -> contains a strings of json fields and can be used for Json matching.
   * it can be done with: reader.selectName(options).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("wxName", "wxAvatar")

  /**
   * stringAdapter is responsible for converting a String to a JSON string and String from a JSON string.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "wxName")

  /**
   * Reads the whole object. Key order does not matter, and a key that appears twice keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): AccountWxInfoResponse {
    var wxName: String? = null
    var wxAvatar: String? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        // A JSON null for a known key throws at once rather than being stored, because the
        // property type is non-null.
        0 -> wxName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxName",
          "wxName", reader)
        1 -> wxAvatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("wxAvatar",
          "wxAvatar", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown keys are consumed along with their value, so extra fields from the server
          // never break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Runs only after endObject, so a key that is missing is reported only once the whole object
    // has been read.
    return AccountWxInfoResponse(
        wxName = wxName ?: throw Util.missingProperty("wxName", "wxName", reader),
        wxAvatar = wxAvatar ?: throw Util.missingProperty("wxAvatar", "wxAvatar", reader)
    )
  }

  /**
   * A null value is rejected here. Nullable output needs the nullSafe() wrapper named in the
   * message.
   */
  override fun toJson(writer: JsonWriter, value_: AccountWxInfoResponse?) {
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
   * 43 is the exact length of the resulting string, so the builder never has to grow.
   */
  override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("AccountWxInfoResponse").append(')')
      }
}
