/*
 * Reads and writes MqttPubUserEventListBean as a JSON object with a timestamp and an events array.
 * Neither constructor parameter has a default, so fromJson needs no mask or reflection: a missing
 * key simply leaves its value null. The list goes through an adapter Moshi builds for
 * List<MqttPubUserEventBean>, which decodes each element as a user event.
 */
package app.renratec.bind.exchange.mqtt.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

public class MqttPubUserEventListBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttPubUserEventListBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("timestamp", "events")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "timestamp")

  /**
   * The parameterized type lets Moshi pick the element adapter for MqttPubUserEventBean rather
   * than treating elements as untyped maps.
   */
  private val eventListAdapter: JsonAdapter<List<MqttPubUserEventBean>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, MqttPubUserEventBean::class.java),
      emptySet(), "events")

  public override fun toString(): String = "GeneratedJsonAdapter(${"MqttPubUserEventListBean"})"

  public override fun fromJson(reader: JsonReader): MqttPubUserEventListBean {
    var timestamp: Long? = null
    var events: List<MqttPubUserEventBean>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key overwrites the earlier value, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> {
          // timestamp
          timestamp = longAdapter.fromJson(reader)
        }
        1 -> {
          // events
          events = eventListAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return MqttPubUserEventListBean(
        timestamp = timestamp,
        events = events,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: MqttPubUserEventListBean?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // A null timestamp or events value is passed to the adapters, and the writer's serializeNulls
    // setting decides whether that key appears.
    writer.beginObject()
    writer.name("timestamp")
    longAdapter.toJson(writer, value_.timestamp)
    writer.name("events")
    eventListAdapter.toJson(writer, value_.events)
    writer.endObject()
  }
}
