/*
 * Converts ActivityLogPageItemIntent to and from a JSON object with a dateStr string and a list
 * array. Each list element is handed to the adapter Moshi resolves for
 * ActivityLogPageItemActivityLogIntent. Both properties have defaults, so fromJson tracks them in
 * a two-bit mask and uses the direct constructor only when both keys appeared.
 */
package app.renratec.bind.intent

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class ActivityLogPageItemIntentJsonAdapter(moshi: Moshi) :
    JsonAdapter<ActivityLogPageItemIntent>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dateStr", "list")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "dateStr")

  /**
   * Built from a parameterized MutableList type, so Moshi supplies a collection adapter whose
   * elements go through the per-entry adapter.
   */
  private val listAdapter: JsonAdapter<MutableList<ActivityLogPageItemActivityLogIntent>> =
      moshi.adapter(Types.newParameterizedType(MutableList::class.java,
      ActivityLogPageItemActivityLogIntent::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<ActivityLogPageItemIntent>? = null

  override fun fromJson(reader: JsonReader): ActivityLogPageItemIntent {
    var dateStr: String? = null
    var list: MutableList<ActivityLogPageItemActivityLogIntent>? = null
    // Bit 0 marks dateStr as unread and bit 1 marks list as unread; each case clears its bit once
    // a non-null value arrives.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          dateStr = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dateStr", "dateStr",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          list = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull("list", "list", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc means both bits were cleared, so the unchecked casts hold; any other value needs
    // the synthetic constructor.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return ActivityLogPageItemIntent(
          dateStr = dateStr as String,
          list = list as MutableList<ActivityLogPageItemActivityLogIntent>
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          ActivityLogPageItemIntent::class.java.getDeclaredConstructor(String::class.java,
          MutableList::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // With list absent, mask0 is 0xfffffffe (bit 1 still set), so the constructor ignores the
      // null list and creates a fresh empty mutableListOf().
      return localConstructor.newInstance(
          dateStr,
          list,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ActivityLogPageItemIntent?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dateStr")
    stringAdapter.toJson(writer, value_.dateStr)
    writer.name("list")
    listAdapter.toJson(writer, value_.list)
    writer.endObject()
  }

  /**
   * 47 is 21 prefix characters, plus 25 for the class name, plus 1 closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ActivityLogPageItemIntent").append(')') }
}
