/*
 * Converts LoginWxAuthConfigRequest to and from JSON. The options table is empty, so selectName
 * returns -1 for every name; fromJson skips each member and returns a fresh instance, and toJson
 * always writes an empty object.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LoginWxAuthConfigRequestJsonAdapter(moshi: Moshi) :
  JsonAdapter<LoginWxAuthConfigRequest>() {
  /**
   * With no names to match, -1 is the only branch the loop below needs.
   */
  private val options: JsonReader.Options = JsonReader.Options.of()

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("LoginWxAuthConfigRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): LoginWxAuthConfigRequest {
    // The input must still be a JSON object; any other token makes beginObject throw.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginWxAuthConfigRequest()
  }

  override fun toJson(writer: JsonWriter, value: LoginWxAuthConfigRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.endObject()
  }
}
