/*
 * Converts VideoStartPlayConfigBean to and from a JSON object whose keys ver and items map to
 * version and items. fromJson reads the version with a String adapter. It passes the items array
 * to a list adapter from Moshi, which reads each element as a VideoStartPlayConfigItemBean. toJson
 * writes the two keys in the same order.
 */
package app.renratec.bind.framework.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class VideoStartPlayConfigBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoStartPlayConfigBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("ver", "items")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "version")

  /**
   * The adapter is requested for the parameterized List<VideoStartPlayConfigItemBean> type rather
   * than a raw List, so each element decodes into an item bean.
   */
  private val itemsAdapter: JsonAdapter<List<VideoStartPlayConfigItemBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, VideoStartPlayConfigItemBean::class.java),
      emptySet(), "items")

  public override fun fromJson(reader: JsonReader): VideoStartPlayConfigBean {
    var version: String? = null
    // A missing ver or items key leaves that field null, while an empty JSON array gives an empty
    // list.
    var items: List<VideoStartPlayConfigItemBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> version = stringAdapter.fromJson(reader)
        1 -> items = itemsAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return VideoStartPlayConfigBean(
        version = version,
        items = items
    )
  }

  public override fun toJson(writer: JsonWriter, value_: VideoStartPlayConfigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("ver")
    stringAdapter.toJson(writer, value_.version)
    writer.name("items")
    itemsAdapter.toJson(writer, value_.items)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("VideoStartPlayConfigBean").append(')') }
}
