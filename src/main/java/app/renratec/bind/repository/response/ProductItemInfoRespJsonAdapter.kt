/*
 * Converts ProductItemInfoResp to and from JSON through Moshi. fromJson walks the object's keys,
 * matches each one by its index in the options table, and parses the value with one of two shared
 * adapters. Only after the closing brace does it check that all fourteen properties arrived, and
 * then it builds the result. toJson writes the same fourteen properties back in a fixed order.
 * Both adapters are taken once from the Moshi instance passed in and reused for every call.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class ProductItemInfoRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductItemInfoResp>() {
  /**
   * selectName returns a position in this list, so this order must match the branch numbers in
   * fromJson: "id" is 0 and "voiceDuration" is 13, and inserting a name shifts every later branch.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "createTime", "updateTime",
      "status", "platform", "productName", "shortName", "productType", "price", "autoRenewal",
      "paymentChannelIds", "rightsDuration", "rightsDurationUnit", "voiceDuration")

  /**
   * One Int adapter serves id, status, price, autoRenewal, rightsDuration and voiceDuration; the
   * "id" label only names the lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  /**
   * Shared in the same way by all eight String properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "createTime")

  /**
   * The capacity 41 is the exact result length: 21 characters for "GeneratedJsonAdapter(", 19 for
   * "ProductItemInfoResp" and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("ProductItemInfoResp").append(')')
  }

  /**
   * Every local starts as null so that a null after the loop means the key never appeared. Keys
   * may come in any order, and a repeated key overwrites the earlier value, so {"id":1,"id":2}
   * yields id 2.
   */
  override fun fromJson(reader: JsonReader): ProductItemInfoResp {
    reader.beginObject()
    var id: Int? = null
    var createTime: String? = null
    var updateTime: String? = null
    var status: Int? = null
    var platform: String? = null
    var productName: String? = null
    var shortName: String? = null
    var productType: String? = null
    var price: Int? = null
    var autoRenewal: Int? = null
    var paymentChannelIds: String? = null
    var rightsDuration: Int? = null
    var rightsDurationUnit: String? = null
    var voiceDuration: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unrecognised key is dropped together with its whole value, nested content included,
          // so extra fields are ignored rather than rejected.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A null result for a required field fails at once through unexpectedNull, which names
          // the property, the JSON key and the reader path; the property and key coincide here for
          // every field.
          id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        1 -> {
          createTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("createTime",
              "createTime", reader)
        }
        2 -> {
          updateTime = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("updateTime",
              "updateTime", reader)
        }
        3 -> {
          status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
              reader)
        }
        4 -> {
          platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
              "platform", reader)
        }
        5 -> {
          productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
              "productName", reader)
        }
        6 -> {
          shortName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("shortName",
              "shortName", reader)
        }
        7 -> {
          productType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productType",
              "productType", reader)
        }
        8 -> {
          price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
        }
        9 -> {
          autoRenewal = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenewal",
              "autoRenewal", reader)
        }
        10 -> {
          paymentChannelIds = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentChannelIds", "paymentChannelIds", reader)
        }
        11 -> {
          rightsDuration = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rightsDuration", "rightsDuration", reader)
        }
        12 -> {
          rightsDurationUnit = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("rightsDurationUnit", "rightsDurationUnit", reader)
        }
        13 -> {
          voiceDuration = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("voiceDuration", "voiceDuration", reader)
        }
      }
    }
    reader.endObject()
    // Arguments are evaluated in constructor order, so the first absent key throws
    // missingProperty. An object lacking only "voiceDuration" fails even though the other thirteen
    // keys parsed.
    return ProductItemInfoResp(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        createTime = createTime ?: throw Util.missingProperty("createTime", "createTime", reader),
        updateTime = updateTime ?: throw Util.missingProperty("updateTime", "updateTime", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader),
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        productName = productName ?: throw Util.missingProperty("productName", "productName",
            reader),
        shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
        productType = productType ?: throw Util.missingProperty("productType", "productType",
            reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        autoRenewal = autoRenewal ?: throw Util.missingProperty("autoRenewal", "autoRenewal",
            reader),
        paymentChannelIds = paymentChannelIds ?: throw Util.missingProperty("paymentChannelIds",
            "paymentChannelIds", reader),
        rightsDuration = rightsDuration ?: throw Util.missingProperty("rightsDuration",
            "rightsDuration", reader),
        rightsDurationUnit = rightsDurationUnit ?: throw Util.missingProperty("rightsDurationUnit",
            "rightsDurationUnit", reader),
        voiceDuration = voiceDuration ?: throw Util.missingProperty("voiceDuration",
            "voiceDuration", reader)
    )
  }

  /**
   * A null value is refused outright; wrapping this adapter with nullSafe() handles null before
   * this method runs.
   */
  override fun toJson(writer: JsonWriter, resp: ProductItemInfoResp?) {
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are always written in this fixed order, whatever order fromJson saw, so a parsed object
    // written back may come out reordered and without any unknown keys it had.
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, resp.id)
    writer.name("createTime")
    stringAdapter.toJson(writer, resp.createTime)
    writer.name("updateTime")
    stringAdapter.toJson(writer, resp.updateTime)
    writer.name("status")
    intAdapter.toJson(writer, resp.status)
    writer.name("platform")
    stringAdapter.toJson(writer, resp.platform)
    writer.name("productName")
    stringAdapter.toJson(writer, resp.productName)
    writer.name("shortName")
    stringAdapter.toJson(writer, resp.shortName)
    writer.name("productType")
    stringAdapter.toJson(writer, resp.productType)
    writer.name("price")
    intAdapter.toJson(writer, resp.price)
    writer.name("autoRenewal")
    intAdapter.toJson(writer, resp.autoRenewal)
    writer.name("paymentChannelIds")
    stringAdapter.toJson(writer, resp.paymentChannelIds)
    writer.name("rightsDuration")
    intAdapter.toJson(writer, resp.rightsDuration)
    writer.name("rightsDurationUnit")
    stringAdapter.toJson(writer, resp.rightsDurationUnit)
    writer.name("voiceDuration")
    intAdapter.toJson(writer, resp.voiceDuration)
    writer.endObject()
  }
}
