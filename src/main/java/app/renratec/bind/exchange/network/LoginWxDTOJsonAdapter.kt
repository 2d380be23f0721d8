/*
 * Converts between LoginWxDTO and a JSON object holding one string key, "code". Other keys are
 * skipped on read, and a missing or null "code" fails instead of producing an object. toJson
 * rejects a null value and writes just that key.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/** JSON adapter for [LoginWxDTO]. */
class LoginWxDTOJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LoginWxDTO>() {
  private val options: JsonReader.Options = JsonReader.Options.of("code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")

  override fun fromJson(reader: JsonReader): LoginWxDTO {
    reader.beginObject()
    var code: String? = null

    while (reader.hasNext()) {
      // Index 0 is "code" and -1 is any other key, which is skipped along with its value. A
      // repeated "code" keeps the last value.
      when (reader.selectName(options)) {
        0 -> {
          code =
              stringAdapter.fromJson(reader)
                  ?: throw Util.unexpectedNull("code", "code", reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }

    reader.endObject()
    // Null here only when the key never appeared, since an explicit JSON null already threw inside
    // the loop.
    val codeNonNull = code ?: throw Util.missingProperty("code", "code", reader)

    return LoginWxDTO(codeNonNull)
  }

  override fun toJson(writer: JsonWriter, value_: LoginWxDTO?) {
    val instance = value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    writer.beginObject()
    writer.name("code")
    stringAdapter.toJson(writer, instance.code)
    writer.endObject()
  }

  override fun toString(): String =
      StringBuilder("GeneratedJsonAdapter(").append("LoginWxDTO").append(')').toString()
}
