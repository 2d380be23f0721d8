/*
 * Moshi adapter that reads and writes SyncMessage as a JSON object with the keys key, id and
 * video. fromJson collects values in any order, skips unknown keys and then builds the immutable
 * data class. toJson writes the three keys in a fixed order.
 */
package app.renratec.bind.framework.sync.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SyncMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SyncMessage>() {
  private val options: JsonReader.Options = JsonReader.Options.of("key", "id", "video")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "key")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "id")

  private val videoAdapter: JsonAdapter<VideoSyncMessage?> = moshi.adapter(VideoSyncMessage::class.java, emptySet(),
      "video")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SyncMessage").append(')') }

  override fun fromJson(reader: JsonReader): SyncMessage {
    var key: String? = null
    // Boxed so that a missing id can be told apart from a read value; the check happens after
    // endObject.
    var id: Long? = null
    var video: VideoSyncMessage? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> key = stringAdapter.fromJson(reader)
        // A JSON null id throws unexpectedNull here, while an absent id throws missingProperty
        // when the object is built.
        1 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        // video may be null or absent; both leave it null.
        2 -> video = videoAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SyncMessage(
        key = key,
        id = id ?: throw Util.missingProperty("id", "id", reader),
        video = video
    )
  }

  override fun toJson(writer: JsonWriter, value_: SyncMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("key")
    stringAdapter.toJson(writer, value_.key)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("video")
    videoAdapter.toJson(writer, value_.video)
    writer.endObject()
  }
}
