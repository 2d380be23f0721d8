/*
 * Converts ChatMessage objects to and from JSON objects with Moshi, one key per constructor
 * parameter. fromJson reads keys in any order and matches them by index against options. As it
 * goes, it records in a bitmask which defaulted parameters it has seen. Then it calls the primary
 * constructor when all of them were present, or otherwise the default-argument constructor, which
 * it finds by reflection once and caches. A missing time is the only absent key that fails
 * decoding, and toJson writes all eleven keys in a fixed order.
 */
package app.renratec.bind.module.chat.database

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ChatMessageJsonAdapter(moshi: Moshi) : JsonAdapter<ChatMessage>() {
  /**
   * The position of each name is the index selectName returns, so this list must stay in step with
   * the branches of the when in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "time", "type",
      "isSending", "isSuccess", "id", "isRead", "isShowAvatar", "isShowBubbleTail",
      "isShowMsgTime", "isShowReadStatus")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "content")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java, emptySet(),
      "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter<Boolean>(Boolean::class.java,
      emptySet(), "isSending")

  /**
   * id and isRead go through nullable adapters, so a JSON null is accepted for them instead of
   * throwing.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter<Long?>(Long::class.javaObjectType,
      emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType,
      emptySet(), "isRead")

  /**
   * Holds the reflective default-argument constructor once it has been looked up, so later calls
   * skip the reflection.
   */
  @Volatile
  private var constructorRef: Constructor<ChatMessage>? = null

  override fun fromJson(reader: JsonReader): ChatMessage {
    var content: String? = null
    var time: Long? = null
    // These starting values are placeholders: an absent key keeps its mask bit set, and the
    // synthetic constructor then uses its own default and ignores the value passed.
    var type: Int? = 0
    var isSending: Boolean? = false
    var isSuccess: Boolean? = false
    var id: Long? = null
    var isRead: Int? = null
    var isShowAvatar: Boolean? = false
    var isShowBubbleTail: Boolean? = false
    var isShowMsgTime: Boolean? = false
    var isShowReadStatus: Boolean? = false
    // A cleared bit marks a parameter with a default value that was read from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and its later value wins; its mask bit is just cleared a
      // second time.
      when (reader.selectName(options)) {
        0 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask = mask and 1.inv()
        }
        // time clears no bit, so bit 1 (value 2) stays set in every case; it has no default and
        // must come from the JSON.
        1 -> time = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time",
            reader)
        2 -> {
          type = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and 4.inv()
        }
        3 -> {
          isSending = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSending",
              "isSending", reader)
          mask = mask and 8.inv()
        }
        4 -> {
          isSuccess = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess",
              "isSuccess", reader)
          mask = mask and 0x10.inv()
        }
        5 -> {
          // An explicit null still clears the bit, so a JSON null replaces whatever default the
          // constructor would give id.
          id = nullableLongAdapter.fromJson(reader)
          mask = mask and 0x20.inv()
        }
        6 -> {
          isRead = nullableIntAdapter.fromJson(reader)
          mask = mask and 0x40.inv()
        }
        7 -> {
          isShowAvatar = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowAvatar", "isShowAvatar", reader)
          mask = mask and 0x80.inv()
        }
        8 -> {
          isShowBubbleTail = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowBubbleTail", "isShowBubbleTail", reader)
          mask = mask and 0x100.inv()
        }
        9 -> {
          isShowMsgTime = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowMsgTime", "isShowMsgTime", reader)
          mask = mask and 0x200.inv()
        }
        10 -> {
          isShowReadStatus = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowReadStatus", "isShowReadStatus", reader)
          mask = mask and 0x400.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -2046 is -1 with bits 0 and 2 to 10 cleared (1+4+8+...+1024 = 2045), meaning every tracked
    // key was read, so the casts below cannot meet a null.
    if (mask == -2046) {
      // Every parameter with a default was present, so the primary constructor is used directly.
      return ChatMessage(
          content = content as String,
          time = time ?: throw Util.missingProperty("time", "time", reader),
          type = type as Int,
          isSending = isSending as Boolean,
          isSuccess = isSuccess as Boolean,
          id = id,
          isRead = isRead,
          isShowAvatar = isShowAvatar as Boolean,
          isShowBubbleTail = isShowBubbleTail as Boolean,
          isShowMsgTime = isShowMsgTime as Boolean,
          isShowReadStatus = isShowReadStatus as Boolean
      )
    }
    // Missing values fall back to the defaults through the synthetic constructor.
    val localConstructor: Constructor<ChatMessage> = this.constructorRef
        ?: ChatMessage::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
            Int::class.java, Boolean::class.java, Boolean::class.java, Long::class.javaObjectType,
            Int::class.javaObjectType, Boolean::class.java, Boolean::class.java,
            Boolean::class.java, Boolean::class.java, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // The mask tells the synthetic constructor which arguments to replace with defaults, and the
    // final null fills the marker. Example: JSON with only content and time leaves bits 2 to 10
    // set, so type, id, isRead and the flags take their declared defaults.
    return localConstructor.newInstance(
        content,
        time ?: throw Util.missingProperty("time", "time", reader),
        type,
        isSending,
        isSuccess,
        id,
        isRead,
        isShowAvatar,
        isShowBubbleTail,
        isShowMsgTime,
        isShowReadStatus,
        mask,
        null
    )
  }

  override fun toJson(writer: JsonWriter, value: ChatMessage?) {
    // Writing a null ChatMessage is refused, so callers that need null output must wrap the
    // adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value.content)
    writer.name("time")
    longAdapter.toJson(writer, value.time)
    writer.name("type")
    intAdapter.toJson(writer, value.type)
    writer.name("isSending")
    booleanAdapter.toJson(writer, value.isSending)
    writer.name("isSuccess")
    booleanAdapter.toJson(writer, value.isSuccess)
    writer.name("id")
    // A null id or isRead reaches the writer as a JSON null instead of failing.
    nullableLongAdapter.toJson(writer, value.id)
    writer.name("isRead")
    nullableIntAdapter.toJson(writer, value.isRead)
    writer.name("isShowAvatar")
    booleanAdapter.toJson(writer, value.isShowAvatar)
    writer.name("isShowBubbleTail")
    booleanAdapter.toJson(writer, value.isShowBubbleTail)
    writer.name("isShowMsgTime")
    booleanAdapter.toJson(writer, value.isShowMsgTime)
    writer.name("isShowReadStatus")
    booleanAdapter.toJson(writer, value.isShowReadStatus)
    writer.endObject()
  }

  /**
   * 33 is the exact length: 21 characters of prefix, 11 of ChatMessage and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("ChatMessage").append(')') }
}
