/*
 * Converts BindRequestNotifyMsgPBO to and from a JSON object through Moshi, mapping the keys
 * nickname, phone, zone and bindCode onto the properties of the same names. A single nullable
 * string adapter, built once in the constructor, handles all four keys in both directions, so any
 * key may be null or absent.
 */
package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class BindRequestNotifyMsgPBOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BindRequestNotifyMsgPBO>() {
  /**
   * The order of these names sets the index that selectName returns, and the when branches in
   * fromJson depend on it; reordering one side without the other would swap fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nickname", "phone", "zone",
      "bindCode")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nickname")

  override fun toString(): String = "GeneratedJsonAdapter(${"BindRequestNotifyMsgPBO"})"

  override fun fromJson(reader: JsonReader): BindRequestNotifyMsgPBO? {
    var nickname: String? = null
    var phone: String? = null
    var zone: String? = null
    var bindCode: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A key that appears twice keeps its last value, and a key that never appears stays null,
      // because no property here is required.
      when (reader.selectName(options)) {
        0 -> nickname = nullableStringAdapter.fromJson(reader)
        1 -> phone = nullableStringAdapter.fromJson(reader)
        2 -> zone = nullableStringAdapter.fromJson(reader)
        3 -> bindCode = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return BindRequestNotifyMsgPBO(
        nickname = nickname,
        phone = phone,
        zone = zone,
        bindCode = bindCode
    )
  }

  /**
   * Writes all four keys in a fixed order. A null receiver is rejected, so callers that need null
   * support wrap the adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: BindRequestNotifyMsgPBO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nickname")
    nullableStringAdapter.toJson(writer, value.nickname)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value.phone)
    writer.name("zone")
    nullableStringAdapter.toJson(writer, value.zone)
    writer.name("bindCode")
    nullableStringAdapter.toJson(writer, value.bindCode)
    writer.endObject()
  }
}
