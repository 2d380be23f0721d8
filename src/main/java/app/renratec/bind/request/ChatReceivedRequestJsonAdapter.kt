/*
 * Converts ChatReceivedRequest to and from JSON with Moshi, using one list adapter per field.
 * fromJson skips unknown keys and tracks in mask0 which fields were read. With both present it
 * calls the constructor directly; otherwise it invokes Kotlin's synthetic defaults constructor, so
 * missing lists become empty lists. That constructor is looked up once and cached in
 * constructorRef, and toJson writes both lists.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class ChatReceivedRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChatReceivedRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("msgIds", "sendTimes")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "msgIds")
  private val listOfLongAdapter: JsonAdapter<List<Long>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Long::class.javaObjectType), emptySet(), "sendTimes")

  /**
   * Caches the defaults constructor; Volatile publishes it across threads, and concurrent first
   * calls merely look it up twice.
   */
  @Volatile
  private var constructorRef: Constructor<ChatReceivedRequest>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("ChatReceivedRequest").append(')')
    }

  override fun fromJson(reader: JsonReader): ChatReceivedRequest {
    var msgIds: List<String>? = null
    var sendTimes: List<Long>? = null
    // Starts with every bit set. Reading msgIds clears bit 0 and reading sendTimes clears bit 1; a
    // bit left set tells the defaults constructor to use that parameter's default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null is rejected here rather than falling back to the empty-list default.
            msgIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msgIds",
                "msgIds", reader)
            // $mask = $mask and (1 shl 0).inv()
            mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
            sendTimes = listOfLongAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sendTimes",
                "sendTimes", reader)
            // $mask = $mask and (1 shl 1).inv()
            mask0 = mask0 and 0x00000002.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: with only msgIds read, mask0 is -1 and not 1, that is -2. That differs from
    // 0xfffffffc, so the reflective path runs and sendTimes, passed as null, is replaced by
    // emptyList.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ChatReceivedRequest(
          msgIds = msgIds as List<String>,
          sendTimes = sendTimes as List<Long>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<ChatReceivedRequest> = this.constructorRef
          ?: ChatReceivedRequest::class.java.getDeclaredConstructor(List::class.java,
          List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          msgIds,
          sendTimes,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: ChatReceivedRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("msgIds")
    listOfStringAdapter.toJson(writer, value.msgIds)
    writer.name("sendTimes")
    listOfLongAdapter.toJson(writer, value.sendTimes)
    writer.endObject()
  }
}
