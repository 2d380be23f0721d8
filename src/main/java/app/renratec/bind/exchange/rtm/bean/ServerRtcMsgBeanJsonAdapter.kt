/*
 * Converts a ServerRtcMsgBean to and from JSON with the optional string keys data and from, both
 * read through one nullable String adapter. fromJson tracks in mask0 which keys appeared. When
 * both appeared, it calls the constructor directly. Otherwise the reflective default-arguments
 * constructor fills in the missing ones with their declared defaults. toJson writes data then
 * from.
 */
package app.renratec.bind.exchange.rtm.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServerRtcMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ServerRtcMsgBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data", "from")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "data")

  @Volatile
  private var constructorRef: Constructor<ServerRtcMsgBean>? = null

  override fun fromJson(reader: JsonReader): ServerRtcMsgBean {
    // An explicit JSON null is kept as null. An absent key instead gets the constructor default.
    var data: String? = null
    var from: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          data = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          from = stringAdapter.fromJson(reader)
          // Bit 1 marks from as read. With both keys read, mask0 becomes -1 & ~1 & ~2 =
          // 0xFFFFFFFC.
          mask0 = mask0 and 0x2.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"data":"x"} leaves mask0 at 0xFFFFFFFD, so the reflective path runs and from
    // takes its default.
    return if (mask0 == 0xFFFFFFFC.toInt()) {
      ServerRtcMsgBean(
          data = data,
          from = from
      )
    } else {
      // The parameter types must match the default-arguments constructor: two Strings, the int
      // mask, then the marker. The result is cached so the lookup happens once.
      val localConstructor: Constructor<ServerRtcMsgBean> = this.constructorRef ?:
          ServerRtcMsgBean::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      localConstructor.newInstance(
          data,
          from,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ServerRtcMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("from")
    stringAdapter.toJson(writer, value_.from)
    writer.endObject()
  }

  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ServerRtcMsgBean").append(')') }
}
