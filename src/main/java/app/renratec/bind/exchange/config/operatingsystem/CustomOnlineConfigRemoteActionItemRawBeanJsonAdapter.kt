/*
 * Reads and writes CustomOnlineConfigRemoteActionItemRawBean as a JSON object with Moshi. fromJson
 * matches keys against the options table, parses each value with the shared String or Long
 * adapter, and records in a bit mask which of the eight keys appeared. When all eight appeared it
 * calls the normal constructor; otherwise it hands the mask to the Kotlin default-arguments
 * constructor, looked up once by reflection and cached, so absent keys take their declared
 * defaults. toJson writes all eight keys in one fixed order.
 */
package app.renratec.bind.exchange.config.operatingsystem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class CustomOnlineConfigRemoteActionItemRawBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CustomOnlineConfigRemoteActionItemRawBean>() {
  /**
   * A name's position here is the index selectName returns, so this list must stay in step with
   * branches 0 to 7 in fromJson; reordering one without the other puts values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("type", "data", "tag", "title",
      "delay", "actionType", "actionData", "actionParams")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "delay")

  /**
   * Set by the first fromJson that needs defaults and reused after that; volatile makes the stored
   * reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<CustomOnlineConfigRemoteActionItemRawBean>? = null

  override fun toString(): String = buildString(63) {
      append("GeneratedJsonAdapter(").append("CustomOnlineConfigRemoteActionItemRawBean").append(')')
    }

  override fun fromJson(reader: JsonReader): CustomOnlineConfigRemoteActionItemRawBean {
    var result: CustomOnlineConfigRemoteActionItemRawBean
    // Starts with every bit set; each key found clears its own bit (type bit 0 through
    // actionParams bit 7), so a bit still set among the low eight marks a missing key.
    var mask0 = -1
    var type: String? = null
    var data: String? = null
    var tag: String? = null
    var title: String? = null
    var delay: Long? = null
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          data = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          tag = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          title = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          delay = longAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          actionType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          actionData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          actionParams = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName leaves the value unread; skipValue consumes it, nested objects and arrays
          // included, so the loop resumes at the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 is -1 with only the low eight bits cleared. Example: input holding only type and
    // delay clears bits 0 and 4, giving 0xffffffee, which takes the else branch.
    if (mask0 == 0xffffff00.toInt()) {
      // Every field was present, so no defaults are needed
      result = CustomOnlineConfigRemoteActionItemRawBean(
          type = type,
          data = data,
          tag = tag,
          title = title,
          delay = delay,
          actionType = actionType,
          actionData = actionData,
          actionParams = actionParams
      )
    } else {
      var localConstructor = this.constructorRef
      if (localConstructor == null) {
        // The eight property types in declaration order, then the Int mask and the marker type
        // that Kotlin's default-arguments constructor takes; adding, removing or reordering bean
        // properties means changing this list.
        localConstructor =
            CustomOnlineConfigRemoteActionItemRawBean::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, String::class.java, Long::class.javaObjectType,
            String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Each parameter whose mask bit is still set gets its declared default, null here, in place
      // of the value passed.
      result = localConstructor.newInstance(type, data, tag, title, delay, actionType, actionData,
          actionParams, mask0, null)
    }
    return result
  }

  override fun toJson(writer: JsonWriter, `value_`: CustomOnlineConfigRemoteActionItemRawBean?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Names are written in the same order as the options table, and null properties go to the
    // adapters unchanged.
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, `value_`.type)
    writer.name("data")
    stringAdapter.toJson(writer, `value_`.data)
    writer.name("tag")
    stringAdapter.toJson(writer, `value_`.tag)
    writer.name("title")
    stringAdapter.toJson(writer, `value_`.title)
    writer.name("delay")
    longAdapter.toJson(writer, `value_`.delay)
    writer.name("actionType")
    stringAdapter.toJson(writer, `value_`.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, `value_`.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, `value_`.actionParams)
    writer.endObject()
  }
}
