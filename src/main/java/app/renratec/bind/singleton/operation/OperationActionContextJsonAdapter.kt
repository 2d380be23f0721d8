/*
 * Converts OperationActionContext to and from a JSON object with keys "context" and "action",
 * passing each value to an adapter taken from the Moshi instance. Neither property has a default,
 * so fromJson needs no bitmask or reflection. It reads both keys, then throws if either one never
 * appeared. toJson writes context before action.
 */
package app.renratec.bind.singleton.operation

import android.content.Context
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class OperationActionContextJsonAdapter(moshi: Moshi) :
    JsonAdapter<OperationActionContext>() {
  /**
   * selectName returns 0 for context and 1 for action; any other key is skipped together with its
   * value.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("context", "action")

  private val contextAdapter: JsonAdapter<Context> = moshi.adapter(Context::class.java, emptySet(),
      "context")

  private val actionAdapter: JsonAdapter<OperationActionModel> =
      moshi.adapter(OperationActionModel::class.java, emptySet(), "action")

  override fun fromJson(reader: JsonReader): OperationActionContext {
    var context: Context? = null
    var action: OperationActionModel? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present with a JSON null fails here. A key that never appears fails after
        // the loop with a missing-property error instead.
        0 -> context = contextAdapter.fromJson(reader) ?: throw Util.unexpectedNull("context",
            "context", reader)
        1 -> action = actionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("action", "action",
            reader)
      }
    }
    reader.endObject()
    // These checks run only after endObject, so the whole object has been read before a missing
    // key is reported.
    if (context == null) {
      throw Util.missingProperty("context", "context", reader)
    }
    if (action == null) {
      throw Util.missingProperty("action", "action", reader)
    }
    return OperationActionContext(
        context = context,
        action = action
    )
  }

  override fun toJson(writer: JsonWriter, value_: OperationActionContext?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("context")
    contextAdapter.toJson(writer, value_.context)
    writer.name("action")
    actionAdapter.toJson(writer, value_.action)
    writer.endObject()
  }

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("OperationActionContext").append(')')
  }
}
