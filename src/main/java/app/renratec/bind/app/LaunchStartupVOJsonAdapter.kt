/*
 * Reads and writes LaunchStartupVO as a JSON object with six keys. The two string fields share one
 * adapter. The four backup domain groups share one LaunchStartupDomainVO adapter, which Moshi
 * resolves to that class's generated adapter. fromJson leaves absent keys null, skips unknown ones
 * and lets a repeated key overwrite the earlier value. toJson writes all six names in a fixed
 * order.
 */
package app.renratec.bind.app

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LaunchStartupVOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaunchStartupVO>() {
  /**
   * Indices 0 to 5 follow this order and select the variable to fill in the when below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "signKey", "backupDomain",
      "backupStaticDomain", "backupUserStaticDomain", "backupChatStaticDomain")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "token")

  /**
   * This single instance is reused for all four backup fields, since they have the same type.
   */
  private val domainAdapter: JsonAdapter<LaunchStartupDomainVO?> =
      moshi.adapter(LaunchStartupDomainVO::class.java, emptySet(), "backupDomain")

  override fun fromJson(reader: JsonReader): LaunchStartupVO {
    var token: String? = null
    var signKey: String? = null
    var backupDomain: LaunchStartupDomainVO? = null
    var backupStaticDomain: LaunchStartupDomainVO? = null
    var backupUserStaticDomain: LaunchStartupDomainVO? = null
    var backupChatStaticDomain: LaunchStartupDomainVO? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for names not in options, so this branch discards both the name and
      // its value.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> token = stringAdapter.fromJson(reader)
        1 -> signKey = stringAdapter.fromJson(reader)
        2 -> backupDomain = domainAdapter.fromJson(reader)
        3 -> backupStaticDomain = domainAdapter.fromJson(reader)
        4 -> backupUserStaticDomain = domainAdapter.fromJson(reader)
        5 -> backupChatStaticDomain = domainAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return LaunchStartupVO(
        token = token,
        signKey = signKey,
        backupDomain = backupDomain,
        backupStaticDomain = backupStaticDomain,
        backupUserStaticDomain = backupUserStaticDomain,
        backupChatStaticDomain = backupChatStaticDomain
    )
  }

  override fun toJson(writer: JsonWriter, value_: LaunchStartupVO?) {
    if (value_ == null) {
      // Null input is rejected rather than written; wrapping the adapter with nullSafe is the way
      // to allow null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("signKey")
    stringAdapter.toJson(writer, value_.signKey)
    writer.name("backupDomain")
    domainAdapter.toJson(writer, value_.backupDomain)
    writer.name("backupStaticDomain")
    domainAdapter.toJson(writer, value_.backupStaticDomain)
    writer.name("backupUserStaticDomain")
    domainAdapter.toJson(writer, value_.backupUserStaticDomain)
    writer.name("backupChatStaticDomain")
    domainAdapter.toJson(writer, value_.backupChatStaticDomain)
    writer.endObject()
  }

  /**
   * 37 is the exact length: 21 for the prefix, 15 for the class name and 1 for the parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("LaunchStartupVO").append(')')
    }
}
