/*
 * Reads and writes BindRequestNotifyMsgBean as a JSON object of seven string properties. fromJson
 * puts each known name into a local and skips unknown names. It builds the bean only after the
 * object is closed, so a missing property is reported after the whole object is read. toJson
 * writes all seven names in a fixed order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BindRequestNotifyMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BindRequestNotifyMsgBean>() {
  /**
   * Index order here must match the when branches in fromJson: selectName returns 0 for "event"
   * through 6 for "avatar", and -1 for any other name.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("event", "nickname", "phone",
      "zone", "sex", "txtColor", "avatar")

  /**
   * One String adapter serves all seven properties, since every property has the same type.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "event")

  override fun fromJson(reader: JsonReader): BindRequestNotifyMsgBean {
    var event: String? = null
    var nickname: String? = null
    var phone: String? = null
    var zone: String? = null
    var sex: String? = null
    var txtColor: String? = null
    var avatar: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for any property fails at once with unexpectedNull; a repeated
        // name simply overwrites the earlier value.
        0 -> event = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("event", "event",
            reader)
        1 -> nickname = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nickname",
            "nickname", reader)
        2 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone", "phone",
            reader)
        3 -> zone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("zone", "zone",
            reader)
        4 -> sex = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sex", "sex", reader)
        5 -> txtColor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("txtColor",
            "txtColor", reader)
        6 -> avatar = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("avatar",
            "avatar", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A property that never appeared is still null here and raises missingProperty, e.g. an object
    // without "zone" fails even if the other six are present.
    return BindRequestNotifyMsgBean(
        event = event ?: throw Util.missingProperty("event", "event", reader),
        nickname = nickname ?: throw Util.missingProperty("nickname", "nickname", reader),
        phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
        zone = zone ?: throw Util.missingProperty("zone", "zone", reader),
        sex = sex ?: throw Util.missingProperty("sex", "sex", reader),
        txtColor = txtColor ?: throw Util.missingProperty("txtColor", "txtColor", reader),
        avatar = avatar ?: throw Util.missingProperty("avatar", "avatar", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BindRequestNotifyMsgBean?) {
    if (value_ == null) {
      // A null bean is rejected rather than written as JSON null.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("event")
    stringAdapter.toJson(writer, value_.event)
    writer.name("nickname")
    stringAdapter.toJson(writer, value_.nickname)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("zone")
    stringAdapter.toJson(writer, value_.zone)
    writer.name("sex")
    stringAdapter.toJson(writer, value_.sex)
    writer.name("txtColor")
    stringAdapter.toJson(writer, value_.txtColor)
    writer.name("avatar")
    stringAdapter.toJson(writer, value_.avatar)
    writer.endObject()
  }

  /**
   * Capacity 46 is the exact length: 21 for "GeneratedJsonAdapter(", 24 for the class name and 1
   * for ')'.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("BindRequestNotifyMsgBean").append(')') }
}
