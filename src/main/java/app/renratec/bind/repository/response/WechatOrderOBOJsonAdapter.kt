/*
 * Converts between a JSON object with eight string fields and WechatOrderOBO, in both directions.
 * fromJson matches each key against the options table, reads its value with one shared String
 * adapter into a local, and builds the object only after endObject, once every local is set.
 * toJson writes the same eight keys in a fixed order. Three JSON keys differ from their property
 * names: appid for appId, packageVal for packageValue and timestamp for timeStamp.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

@Suppress("ktlint", "ArrayInDataClass", "RedundantVisibilityModifier", "UnnecessaryOptInAnnotation")
class WechatOrderOBOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatOrderOBO>() {
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("WechatOrderOBO").append(')') }

  /**
   * The position of each key here must match the when branches in fromJson: 0 is appid and 7 is
   * outTradeNo. Reordering this list without reordering those branches would put values into the
   * wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("appid", "partnerId", "prepayId",
      "packageVal", "nonceStr", "timestamp", "sign", "outTradeNo")

  /**
   * Despite its name, this single String adapter reads and writes all eight fields.
   */
  private val appIdAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "appId")

  public override fun fromJson(reader: JsonReader): WechatOrderOBO {
    var appId: String? = null
    var partnerId: String? = null
    var prepayId: String? = null
    var packageValue: String? = null
    var nonceStr: String? = null
    var timeStamp: String? = null
    var sign: String? = null
    var outTradeNo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns -1 for a key not in options. A key that appears twice is read twice, so
      // its last value wins.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        // A key that is present but holds JSON null fails at once via unexpectedNull, which names
        // both the property and the JSON key.
        0 -> appId = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appid",
            reader)
        1 -> partnerId = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("partnerId",
            "partnerId", reader)
        2 -> prepayId = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prepayId",
            "prepayId", reader)
        3 -> packageValue = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "packageValue", "packageVal", reader)
        4 -> nonceStr = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nonceStr",
            "nonceStr", reader)
        5 -> timeStamp = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("timeStamp",
            "timestamp", reader)
        6 -> sign = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sign", "sign",
            reader)
        7 -> outTradeNo = appIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("outTradeNo",
            "outTradeNo", reader)
      }
    }
    reader.endObject()
    // A key never seen leaves its local null, so construction fails with missingProperty on the
    // first such field in this argument order; for example, a body without sign fails on sign.
    return WechatOrderOBO(
        appId = appId ?: throw Util.missingProperty("appId", "appid", reader),
        partnerId = partnerId ?: throw Util.missingProperty("partnerId", "partnerId", reader),
        prepayId = prepayId ?: throw Util.missingProperty("prepayId", "prepayId", reader),
        packageValue = packageValue ?: throw Util.missingProperty("packageValue", "packageVal",
            reader),
        nonceStr = nonceStr ?: throw Util.missingProperty("nonceStr", "nonceStr", reader),
        timeStamp = timeStamp ?: throw Util.missingProperty("timeStamp", "timestamp", reader),
        sign = sign ?: throw Util.missingProperty("sign", "sign", reader),
        outTradeNo = outTradeNo ?: throw Util.missingProperty("outTradeNo", "outTradeNo", reader)
    )
  }

  /**
   * Writes all eight fields every time, and rejects a null value instead of writing JSON null.
   */
  public override fun toJson(writer: JsonWriter, value_: WechatOrderOBO?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("appid")
    appIdAdapter.toJson(writer, value_.appId)
    writer.name("partnerId")
    appIdAdapter.toJson(writer, value_.partnerId)
    writer.name("prepayId")
    appIdAdapter.toJson(writer, value_.prepayId)
    writer.name("packageVal")
    appIdAdapter.toJson(writer, value_.packageValue)
    writer.name("nonceStr")
    appIdAdapter.toJson(writer, value_.nonceStr)
    writer.name("timestamp")
    appIdAdapter.toJson(writer, value_.timeStamp)
    writer.name("sign")
    appIdAdapter.toJson(writer, value_.sign)
    writer.name("outTradeNo")
    appIdAdapter.toJson(writer, value_.outTradeNo)
    writer.endObject()
  }
}
