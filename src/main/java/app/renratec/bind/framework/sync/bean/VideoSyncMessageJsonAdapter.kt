/*
 * Moshi adapter that reads and writes VideoSyncMessage as a JSON object of eight keys. fromJson
 * gathers values into nullable locals in any key order and skips unknown keys. After endObject it
 * fails if version, onLineStatus or playActions never arrived. The four optional flags and
 * playStatus use adapters that allow null, while the required fields use adapters whose null
 * results are rejected. toJson writes all eight keys in a fixed order.
 */
package app.renratec.bind.framework.sync.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class VideoSyncMessageJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VideoSyncMessage>() {
  /**
   * Positions here are the indexes matched by the when in fromJson, so the order and the branch
   * numbers must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("version", "onLineStatus",
      "isEnterPage", "isSmallWindow", "isWatchingVideoAd", "playStatus", "playActions",
      "isLoverOpenChatPage")

  private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(),
      "version")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "onLineStatus")

  /**
   * javaObjectType asks for the boxed Boolean, giving an adapter that can yield null; it serves
   * isEnterPage, isSmallWindow, isWatchingVideoAd and isLoverOpenChatPage.
   */
  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(),
      "isEnterPage")

  private val playStatusAdapter: JsonAdapter<VideoPlayStatusBean?> = moshi.adapter(VideoPlayStatusBean::class.java, emptySet(),
      "playStatus")

  /**
   * Built from a parameterized MutableList<String> type, since the element type must be given at
   * runtime; it is stored as a read-only List.
   */
  private val playActionsAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      String::class.java), emptySet(), "playActions")

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("VideoSyncMessage").append(')') }

  override fun fromJson(reader: JsonReader): VideoSyncMessage {
    // Every local starts null; for the three required fields null means not yet seen, and for the
    // rest it is also the final value when the key is absent.
    var version: Float? = null
    var onLineStatus: Boolean? = null
    var isEnterPage: Boolean? = null
    var isSmallWindow: Boolean? = null
    var isWatchingVideoAd: Boolean? = null
    var playStatus: VideoPlayStatusBean? = null
    var playActions: List<String>? = null
    var isLoverOpenChatPage: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> version = floatAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version", "version", reader)
        1 -> onLineStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("onLineStatus",
            "onLineStatus", reader)
        2 -> isEnterPage = nullableBooleanAdapter.fromJson(reader)
        3 -> isSmallWindow = nullableBooleanAdapter.fromJson(reader)
        4 -> isWatchingVideoAd = nullableBooleanAdapter.fromJson(reader)
        5 -> playStatus = playStatusAdapter.fromJson(reader)
        // A JSON null for playActions throws; an empty array is accepted.
        6 -> playActions = playActionsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playActions",
            "playActions", reader)
        7 -> isLoverOpenChatPage = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"version":2.0,"onLineStatus":true} with no playActions reaches here and throws
    // missingProperty for playActions.
    return VideoSyncMessage(
        version = version ?: throw Util.missingProperty("version", "version", reader),
        onLineStatus = onLineStatus ?: throw Util.missingProperty("onLineStatus", "onLineStatus", reader),
        isEnterPage = isEnterPage,
        isSmallWindow = isSmallWindow,
        isWatchingVideoAd = isWatchingVideoAd,
        playStatus = playStatus,
        playActions = playActions ?: throw Util.missingProperty("playActions", "playActions", reader),
        isLoverOpenChatPage = isLoverOpenChatPage
    )
  }

  /**
   * Nullable fields are handed to their adapters as null; whether that emits a JSON null depends
   * on the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: VideoSyncMessage?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("version")
    floatAdapter.toJson(writer, value_.version)
    writer.name("onLineStatus")
    booleanAdapter.toJson(writer, value_.onLineStatus)
    writer.name("isEnterPage")
    nullableBooleanAdapter.toJson(writer, value_.isEnterPage)
    writer.name("isSmallWindow")
    nullableBooleanAdapter.toJson(writer, value_.isSmallWindow)
    writer.name("isWatchingVideoAd")
    nullableBooleanAdapter.toJson(writer, value_.isWatchingVideoAd)
    writer.name("playStatus")
    playStatusAdapter.toJson(writer, value_.playStatus)
    writer.name("playActions")
    playActionsAdapter.toJson(writer, value_.playActions)
    writer.name("isLoverOpenChatPage")
    nullableBooleanAdapter.toJson(writer, value_.isLoverOpenChatPage)
    writer.endObject()
  }
}
