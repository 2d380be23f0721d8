/*
 * Converts ActionResp to and from a JSON object with keys actionType, actionData and actionParams,
 * all handled by one nullable String adapter. fromJson records in a bit mask which keys it has
 * seen and uses that mask to pick a constructor. It caches the reflective defaults constructor in
 * constructorRef after first use.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class ActionRespJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ActionResp>() {
  private val options: JsonReader.Options = JsonReader.Options.of("actionType", "actionData",
      "actionParams")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "actionType")

  // Cached synthetic defaults constructor, looked up on first use.
  @Volatile
  private var constructorRef: Constructor<ActionResp>? = null

  public override fun fromJson(reader: JsonReader): ActionResp {
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null

    // Bit i stays set until option i is read, and a key present as JSON null still clears its bit.
    // After reading only actionType, mask0 is 0xfffffffe, leaving bits 1 and 2 set.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          actionType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          actionParams = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // When all three bits are cleared, every key was present, so the primary constructor takes the
    // values as read. Otherwise the set bits tell Kotlin's synthetic constructor which parameters
    // get their declared defaults.
    return if (mask0 == 0xfffffff8.toInt()) {
      ActionResp(
          actionType = actionType,
          actionData = actionData,
          actionParams = actionParams
      )
    } else {
      // The lookup signature is the three field types, then an int mask, then the marker class;
      // the marker is passed as null below.
      val localConstructor: Constructor<ActionResp> = this.constructorRef
          ?: ActionResp::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          actionType,
          actionData,
          actionParams,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all three keys in declaration order; null fields are emitted as JSON null or dropped,
   * depending on the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: ActionResp?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, value_.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, value_.actionParams)
    writer.endObject()
  }

  public override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("ActionResp").append(')') }
}
