/*
 * Reads and writes EventLogConfigBean as a JSON object with one required "blacklist" array of
 * strings. fromJson takes the set from a Moshi Set<String> adapter and skips other keys. It
 * rejects both an explicit null and an absent key, because the bean's property is non-null.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class EventLogConfigBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<EventLogConfigBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("blacklist")

  private val blacklistAdapter: JsonAdapter<Set<String>> =
      moshi.adapter(Types.newParameterizedType(Set::class.java, String::class.java), emptySet(),
      "blacklist")

  override fun fromJson(reader: JsonReader): EventLogConfigBean {
    var blacklist: Set<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit "blacklist": null throws here at once, naming the JSON path taken from the
        // reader.
        0 -> blacklist = blacklistAdapter.fromJson(reader) ?: throw Util.unexpectedNull("blacklist",
            "blacklist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return EventLogConfigBean(
        blacklist = blacklist ?: throw Util.missingProperty("blacklist", "blacklist", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: EventLogConfigBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("blacklist")
    blacklistAdapter.toJson(writer, value.blacklist)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("EventLogConfigBean").append(')') }
}
