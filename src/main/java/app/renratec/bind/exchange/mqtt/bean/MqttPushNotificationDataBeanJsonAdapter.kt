/*
 * Converts MqttPushNotificationDataBean to and from a flat JSON object with twelve keys. Three
 * shared adapters cover the Long, String and Boolean fields, so each field reuses the adapter for
 * its type. fromJson fills one local per key and calls the constructor directly, since none of its
 * parameters has a default. Absent keys stay null, unknown keys are skipped and a repeated key
 * keeps its last value. toJson writes all twelve keys in the same order as the options list.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class MqttPushNotificationDataBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttPushNotificationDataBean>() {
  /**
   * selectName returns a key's index in this list, so the when branches in fromJson must follow
   * the same order. Adding or reordering a key means changing both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("msgId", "timestamp", "avatar",
      "title", "body", "noticeType", "mergeId", "level", "sound", "playVibrate", "playSound",
      "category")

  /**
   * Built with the name msgId, but also used for timestamp and mergeId.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "msgId")

  /**
   * Shared by avatar, title, body, noticeType, level, sound and category.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  /**
   * Shared by playVibrate and playSound and looked up for the boxed type so the value can be null,
   * which the bean's isPlayVibrate and hasPlayableSound treat as false.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "playVibrate")

  public override fun toString(): String = "GeneratedJsonAdapter(${"MqttPushNotificationDataBean"})"

  public override fun fromJson(reader: JsonReader): MqttPushNotificationDataBean {
    var msgId: Long? = null
    var timestamp: Long? = null
    var avatar: String? = null
    var title: String? = null
    var body: String? = null
    var noticeType: String? = null
    var mergeId: Long? = null
    var level: String? = null
    var sound: String? = null
    var playVibrate: Boolean? = null
    var playSound: Boolean? = null
    var category: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A field whose key never appears keeps its null initial value; for level, playSound or
      // playVibrate this makes the bean's derived flags read false.
      when (reader.selectName(options)) {
        0 -> {
          // msgId
          msgId = longAdapter.fromJson(reader)
        }
        1 -> {
          // timestamp
          timestamp = longAdapter.fromJson(reader)
        }
        2 -> {
          // avatar
          avatar = stringAdapter.fromJson(reader)
        }
        3 -> {
          // title
          title = stringAdapter.fromJson(reader)
        }
        4 -> {
          // body
          body = stringAdapter.fromJson(reader)
        }
        5 -> {
          // noticeType
          noticeType = stringAdapter.fromJson(reader)
        }
        6 -> {
          // mergeId
          mergeId = longAdapter.fromJson(reader)
        }
        7 -> {
          // level
          level = stringAdapter.fromJson(reader)
        }
        8 -> {
          // sound
          sound = stringAdapter.fromJson(reader)
        }
        9 -> {
          // playVibrate
          playVibrate = booleanAdapter.fromJson(reader)
        }
        10 -> {
          // playSound
          playSound = booleanAdapter.fromJson(reader)
        }
        11 -> {
          // category
          category = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together drop an unknown key and its whole value, nested
          // objects included, so extra keys do not break parsing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MqttPushNotificationDataBean(
        msgId = msgId,
        timestamp = timestamp,
        avatar = avatar,
        title = title,
        body = body,
        noticeType = noticeType,
        mergeId = mergeId,
        level = level,
        sound = sound,
        playVibrate = playVibrate,
        playSound = playSound,
        category = category,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MqttPushNotificationDataBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null fields are handed to the adapters as they are; whether their keys appear depends on the
    // writer's serializeNulls setting.
    writer.beginObject()
    writer.name("msgId")
    longAdapter.toJson(writer, value_.msgId)
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("body")
    stringAdapter.toJson(writer, value_.body)
    writer.name("noticeType")
    stringAdapter.toJson(writer, value_.noticeType)
    writer.name("mergeId")
    longAdapter.toJson(writer, value_.mergeId)
    writer.name("level")
    stringAdapter.toJson(writer, value_.level)
    writer.name("sound")
    stringAdapter.toJson(writer, value_.sound)
    writer.name("playVibrate")
    booleanAdapter.toJson(writer, value_.playVibrate)
    writer.name("playSound")
    booleanAdapter.toJson(writer, value_.playSound)
    writer.name("category")
    stringAdapter.toJson(writer, value_.category)
    writer.endObject()
  }
}
