/*
 * Converts BackupRoamStatusBean to and from JSON with Moshi. fromJson clears one mask bit per key
 * it reads. It uses the primary constructor when all three keys were seen, and otherwise a cached
 * reflective default-argument constructor that fills the gaps. A JSON null for any of the three
 * keys throws rather than falling back to a default.
 */
package app.renratec.bind.module.chat.roaming.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class BackupRoamStatusBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BackupRoamStatusBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sqlFile", "copyMethod",
      "timestamp")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "sqlFile")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(),
      "copyMethod")

  @Volatile
  private var constructorRef: Constructor<BackupRoamStatusBean>? = null

  override fun fromJson(reader: JsonReader): BackupRoamStatusBean {
    var sqlFile: String? = null
    // These starting values are only placeholders: an unread key keeps its mask bit set, so the
    // constructor ignores the value passed for it.
    var copyMethod: Int? = 0
    var timestamp: String? = null
    // A cleared bit marks a parameter with a default value that was read from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          sqlFile = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sqlFile",
              "sqlFile", reader)
          mask = mask and 1.inv()
        }
        1 -> {
          copyMethod = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("copyMethod",
              "copyMethod", reader)
          mask = mask and 2.inv()
        }
        2 -> {
          timestamp = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timestamp",
              "timestamp", reader)
          mask = mask and 4.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -8 is -1 with the bits of value 1, 2 and 4 cleared, meaning all three keys were read, so the
    // casts cannot meet a null.
    if (mask == -8) {
      // Every parameter was present, so the primary constructor is used directly.
      return BackupRoamStatusBean(
          sqlFile = sqlFile as String,
          copyMethod = copyMethod as Int,
          timestamp = timestamp as String
      )
    }
    // Missing values fall back to the defaults through the synthetic constructor.
    val localConstructor: Constructor<BackupRoamStatusBean> = this.constructorRef
        ?: BackupRoamStatusBean::class.java.getDeclaredConstructor(String::class.java,
            Int::class.java, String::class.java, Int::class.java,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Example: {"sqlFile":"a"} leaves mask -2, with values 2 and 4 still set, so copyMethod and
    // timestamp take their declared defaults while sqlFile is "a".
    return localConstructor.newInstance(sqlFile, copyMethod, timestamp, mask, null)
  }

  override fun toJson(writer: JsonWriter, value: BackupRoamStatusBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sqlFile")
    stringAdapter.toJson(writer, value.sqlFile)
    writer.name("copyMethod")
    intAdapter.toJson(writer, value.copyMethod)
    writer.name("timestamp")
    stringAdapter.toJson(writer, value.timestamp)
    writer.endObject()
  }

  /**
   * 42 is the exact length: 21 prefix characters, 20 for the class name and one closing
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("BackupRoamStatusBean").append(')') }
}
