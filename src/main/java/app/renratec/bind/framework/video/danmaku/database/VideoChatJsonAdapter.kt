/*
 * Converts VideoChat to and from a JSON object with Moshi, using its eleven property names as
 * keys. fromJson reads keys in any order and records in a bit mask which defaulted properties were
 * present. It then calls the normal constructor when every defaulted key arrived. Otherwise it
 * calls the reflectively found defaults constructor, cached in constructorRef across calls. toJson
 * writes every property back in a fixed order, and both directions use the same adapters, resolved
 * once from Moshi.
 */
package app.renratec.bind.framework.video.danmaku.database

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

class VideoChatJsonAdapter(moshi: Moshi) : JsonAdapter<VideoChat?>() {
  /**
   * selectName returns an index into this list, and that index chooses both the when branch and
   * the mask bit in fromJson, so changing the order means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("content", "time", "type", "isSending", "isSuccess", "id",
      "isRead", "isShowAvatar", "isShowBubbleTail", "isShowMsgTime", "isShowReadStatus")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "content")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "time")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "type")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(),
      "isSending")

  /**
   * Boxed types for id and isRead let a JSON null be stored as null instead of being rejected.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "isRead")

  /**
   * This is filled by the first fromJson call that needs defaults, and volatile makes the cached
   * value visible to other threads; concurrent first calls may each run getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<VideoChat>? = null

  override fun toString(): String = buildString(31) {
    append("GeneratedJsonAdapter(").append("VideoChat").append(')')
  }

  override fun fromJson(reader: JsonReader): VideoChat {
    // Primitive slots start at 0 or false so that newInstance never receives null for a primitive
    // parameter; if the key is absent, its mask bit stays set and the parameter's default is used.
    var result0: String? = null
    var result1: Long? = null
    var result2: Int? = 0
    var result3: Boolean? = false
    var result4: Boolean? = false
    var result5: Long? = null
    var result6: Int? = null
    var result7: Boolean? = false
    var result8: Boolean? = false
    var result9: Boolean? = false
    var result10: Boolean? = false
    // Bit n stays 1 until option n is read, and starting at -1 marks every parameter as defaulted.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Index -1 is a key not in options, and it is skipped with its value; a repeated key
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          result0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content", "content", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        // time clears no bit because it has no default: if it is missing, the code throws only
        // after the loop.
        1 -> result1 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("time", "time", reader)
        2 -> {
          result2 = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          result3 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSending", "isSending", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          result4 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSuccess", "isSuccess", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          // An explicit null for id still clears bit 5, so null replaces the default, whereas an
          // absent id keeps the default.
          result5 = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          result6 = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          result7 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowAvatar", "isShowAvatar", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          result8 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowBubbleTail",
              "isShowBubbleTail", reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          result9 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowMsgTime", "isShowMsgTime", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          result10 = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isShowReadStatus",
              "isShowReadStatus", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xfffff802 has bits 0 and 2 through 10 clear, which means all ten defaulted keys were read.
    // For example, {"content":"hi","time":5} leaves 0xfffffffe and takes the reflective branch.
    if (mask0 == 0xfffff802.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return VideoChat(
          content = result0 as String,
          time = result1 ?: throw Util.missingProperty("time", "time", reader),
          type = result2 as Int,
          isSending = result3 as Boolean,
          isSuccess = result4 as Boolean,
          id = result5,
          isRead = result6,
          isShowAvatar = result7 as Boolean,
          isShowBubbleTail = result8 as Boolean,
          isShowMsgTime = result9 as Boolean,
          isShowReadStatus = result10 as Boolean
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<VideoChat> = this.constructorRef ?:
          VideoChat::class.java.getDeclaredConstructor(String::class.java, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Long::class.javaObjectType, Int::class.javaObjectType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow parameter order, then the mask, whose set bits select defaults, then a
      // null marker; a missing time still throws here.
      return localConstructor.newInstance(
          result0,
          result1 ?: throw Util.missingProperty("time", "time", reader),
          result2,
          result3,
          result4,
          result5,
          result6,
          result7,
          result8,
          result9,
          result10,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * null input throws even though the type is VideoChat?, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: VideoChat?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("time")
    longAdapter.toJson(writer, value_.time)
    writer.name("type")
    intAdapter.toJson(writer, value_.type)
    writer.name("isSending")
    booleanAdapter.toJson(writer, value_.isSending)
    writer.name("isSuccess")
    booleanAdapter.toJson(writer, value_.isSuccess)
    // The writer's serializeNulls setting decides whether a null id or isRead writes the key or
    // drops it.
    writer.name("id")
    nullableLongAdapter.toJson(writer, value_.id)
    writer.name("isRead")
    nullableIntAdapter.toJson(writer, value_.isRead)
    writer.name("isShowAvatar")
    booleanAdapter.toJson(writer, value_.isShowAvatar)
    writer.name("isShowBubbleTail")
    booleanAdapter.toJson(writer, value_.isShowBubbleTail)
    writer.name("isShowMsgTime")
    booleanAdapter.toJson(writer, value_.isShowMsgTime)
    writer.name("isShowReadStatus")
    booleanAdapter.toJson(writer, value_.isShowReadStatus)
    writer.endObject()
  }
}
