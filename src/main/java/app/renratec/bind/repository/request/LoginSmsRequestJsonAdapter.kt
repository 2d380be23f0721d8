/*
 * Converts LoginSmsRequest to and from a JSON object with phone, code and zone, all handled by one
 * shared non-null String adapter. fromJson fills three locals, throwing on a JSON null for any of
 * them and, after the object closes, on any that never appeared; other members are skipped. toJson
 * always writes all three in the same order.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginSmsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LoginSmsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("phone", "code", "zone")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "phone")

  /**
   * 37 equals the 21-character prefix, the 15-character class name and the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LoginSmsRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginSmsRequest {
    var phone: String? = null
    var code: String? = null
    var zone: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        // If a name repeats, the later value replaces the earlier one.
        0 -> phone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone", reader)
        1 -> code = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code", reader)
        2 -> zone = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zone", "zone", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The elvis checks run in order, so when several properties are missing, only the first in
    // phone, code, zone order is reported.
    return LoginSmsRequest(
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        zone = zone ?: throw Util.missingProperty("zone", "zone", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: LoginSmsRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("phone")
    this.stringAdapter.toJson(writer, value.phone)
    writer.name("code")
    this.stringAdapter.toJson(writer, value.code)
    writer.name("zone")
    this.stringAdapter.toJson(writer, value.zone)
    writer.endObject()
  }
}
