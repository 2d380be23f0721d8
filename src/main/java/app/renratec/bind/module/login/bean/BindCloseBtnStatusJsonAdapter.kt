/*
 * Converts BindCloseBtnStatus to and from a JSON object with the keys "pass" and "toast". Reading
 * and writing both go through a nullable Int adapter and a nullable String adapter that Moshi
 * supplies for those two fields. Keys that are not recognized are skipped, so extra fields from
 * the server do not cause an error.
 */
package app.renratec.bind.module.login.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BindCloseBtnStatusJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BindCloseBtnStatus>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pass", "toast")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "pass")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "toast")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BindCloseBtnStatus").append(')')
     }

  override fun fromJson(reader: JsonReader): BindCloseBtnStatus {
    var pass: Int? = null
    var toast: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the key's position in options: 0 for "pass", 1 for "toast", and -1 for
      // any other key. The order in Options.of must match these branches.
      when (reader.selectName(options)) {
        0 -> pass = nullableIntAdapter.fromJson(reader)
        1 -> toast = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that is missing leaves its field null. For example, {"toast":"x"} gives pass = null,
    // which isPass treats as not passed.
    return BindCloseBtnStatus(
        pass = pass,
        toast = toast,
    )
  }

  override fun toJson(writer: JsonWriter, value_: BindCloseBtnStatus?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pass")
    nullableIntAdapter.toJson(writer, value_.pass)
    writer.name("toast")
    nullableStringAdapter.toJson(writer, value_.toast)
    writer.endObject()
  }
}
