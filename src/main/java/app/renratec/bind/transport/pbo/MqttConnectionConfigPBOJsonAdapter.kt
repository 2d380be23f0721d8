/*
 * Reads and writes MqttConnectionConfigPBO as a JSON object through Moshi. Each key is matched by
 * its position in options, decoded by one of five delegate adapters built once per instance, and
 * held in a local until the closing brace. Only then is the data class built, so keys may arrive
 * in any order. Six properties are required and throw when null or absent, while clientId,
 * username, password and pubTopic may be null or missing. The nodeList entries go to the adapter
 * Moshi resolves for MqttConnectionNodePBO, which enforces its own required fields.
 */
package app.renratec.bind.transport.pbo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class MqttConnectionConfigPBOJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MqttConnectionConfigPBO>() {
  /**
   * Position in this list is the index that selectName yields: nodeList is 0 and connectTimeout is
   * 9. These indices match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("nodeList", "clientId",
      "username", "password", "subTopics", "pubTopic", "qos", "clearStart", "keepAliveInterval",
      "connectTimeout")

  /**
   * Built from a parameterized List type so that each array element is decoded as an
   * MqttConnectionNodePBO; the trailing name only labels this property.
   */
  private val listOfMqttConnectionNodePBOAdapter:
      JsonAdapter<List<MqttConnectionNodePBO>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      MqttConnectionNodePBO::class.java), emptySet(), "nodeList")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "clientId")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "subTopics")

  /**
   * Shared by qos, keepAliveInterval and connectTimeout, even though it was created with the qos
   * label.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "qos")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "clearStart")

  override fun toString(): String = "GeneratedJsonAdapter(${"MqttConnectionConfigPBO"})"

  override fun fromJson(reader: JsonReader): MqttConnectionConfigPBO? {
    var nodeList: List<MqttConnectionNodePBO>? = null
    var clientId: String? = null
    var username: String? = null
    var password: String? = null
    var subTopics: List<String>? = null
    var pubTopic: String? = null
    // Held as nullable values so that a null after the loop means the key never appeared. That
    // case is separate from a JSON null, which is caught inside the loop.
    var qos: Int? = null
    var clearStart: Boolean? = null
    var keepAliveInterval: Int? = null
    var connectTimeout: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for a required property throws at once through unexpectedNull instead of
        // waiting for the absence check; for example, {"nodeList":null} fails here before any
        // later keys are read.
        0 -> nodeList = listOfMqttConnectionNodePBOAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("nodeList", "nodeList", reader)
        1 -> clientId = nullableStringAdapter.fromJson(reader)
        2 -> username = nullableStringAdapter.fromJson(reader)
        3 -> password = nullableStringAdapter.fromJson(reader)
        4 -> subTopics = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("subTopics", "subTopics", reader)
        5 -> pubTopic = nullableStringAdapter.fromJson(reader)
        6 -> qos = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("qos", "qos",
            reader)
        7 -> clearStart = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("clearStart", "clearStart", reader)
        8 -> keepAliveInterval = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("keepAliveInterval", "keepAliveInterval", reader)
        9 -> connectTimeout = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("connectTimeout", "connectTimeout", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absence checks run only after the whole object has been consumed, and the arguments are
    // evaluated top to bottom. So if both nodeList and qos are missing, the error names nodeList.
    return MqttConnectionConfigPBO(
        nodeList = nodeList ?: throw Util.missingProperty("nodeList", "nodeList", reader),
        clientId = clientId,
        username = username,
        password = password,
        subTopics = subTopics ?: throw Util.missingProperty("subTopics", "subTopics", reader),
        pubTopic = pubTopic,
        qos = qos ?: throw Util.missingProperty("qos", "qos", reader),
        clearStart = clearStart ?: throw Util.missingProperty("clearStart", "clearStart", reader),
        keepAliveInterval = keepAliveInterval ?: throw Util.missingProperty("keepAliveInterval",
            "keepAliveInterval", reader),
        connectTimeout = connectTimeout ?: throw Util.missingProperty("connectTimeout",
            "connectTimeout", reader)
    )
  }

  /**
   * Emits all ten keys in declaration order, with the nullable strings passing through the shared
   * string adapter. A null receiver throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: MqttConnectionConfigPBO?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("nodeList")
    listOfMqttConnectionNodePBOAdapter.toJson(writer, value.nodeList)
    writer.name("clientId")
    nullableStringAdapter.toJson(writer, value.clientId)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value.username)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value.password)
    writer.name("subTopics")
    listOfStringAdapter.toJson(writer, value.subTopics)
    writer.name("pubTopic")
    nullableStringAdapter.toJson(writer, value.pubTopic)
    writer.name("qos")
    intAdapter.toJson(writer, value.qos)
    writer.name("clearStart")
    booleanAdapter.toJson(writer, value.clearStart)
    writer.name("keepAliveInterval")
    intAdapter.toJson(writer, value.keepAliveInterval)
    writer.name("connectTimeout")
    intAdapter.toJson(writer, value.connectTimeout)
    writer.endObject()
  }
}
