/*
 * Converts ProductItemResp to and from JSON, with both required and optional properties. fromJson
 * reads keys in any order and dispatches each by its index in options. It hands lists and the
 * nested product info to adapters fetched from Moshi at construction. After the object closes, it
 * throws for any of the eleven required properties that never appeared, while the six optional
 * ones may stay null. toJson writes all seventeen properties in constructor order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ProductItemRespJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ProductItemResp>() {
  /**
   * The index in this list is the branch number in fromJson: "productId" is 0, "productInfo" 13
   * and "vipFunTitle" 16, so the list and the branches must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "preferentialId",
      "defaultDisplay", "autoRenewal", "autoRenewalText", "promotional", "popTip", "productName",
      "finalPrice", "popDesc", "payBtnText", "payBtnDesc", "paymentChannelList", "productInfo",
      "strategyId", "desc", "vipFunTitle")

  /**
   * Shared by productId, finalPrice and strategyId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "productId")

  /**
   * javaObjectType requests the boxed Integer type, whose adapter may return null, matching the
   * nullable preferentialId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "preferentialId")

  /**
   * One Boolean adapter covers defaultDisplay, autoRenewal and promotional.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "defaultDisplay")

  /**
   * Used only for autoRenewalText, and no null check follows its reads, whereas the callers of
   * stringAdapter (popTip, productName and payBtnText) throw on null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "autoRenewalText")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "popTip")

  /**
   * Types.newParameterizedType builds the runtime type List<TextItemResp>, so Moshi resolves a
   * list adapter for those elements; popDesc and payBtnDesc share it.
   */
  private val nullableListOfTextItemRespAdapter: JsonAdapter<List<TextItemResp>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemResp::class.java), emptySet(),
      "popDesc")

  /**
   * Built the same way, but paymentChannelList is required, so its caller treats a null result as
   * an error.
   */
  private val listOfPaymentMethodAdapter: JsonAdapter<List<PaymentMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
      emptySet(), "paymentChannelList")

  /**
   * The nested productInfo object is parsed by whatever adapter Moshi supplies for
   * ProductItemInfoResp, and any exception that adapter raises for a bad inner field propagates
   * out of this fromJson.
   */
  private val productItemInfoRespAdapter: JsonAdapter<ProductItemInfoResp> =
      moshi.adapter(ProductItemInfoResp::class.java, emptySet(), "productInfo")

  /**
   * Nesting newParameterizedType gives List<List<TextItemResp>>, a JSON shape such as
   * [[{...},{...}],[{...}]]; desc and vipFunTitle share it.
   */
  private val nullableListOfListOfTextItemRespAdapter: JsonAdapter<List<List<TextItemResp>>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, TextItemResp::class.java)), emptySet(), "desc")

  /**
   * 37 is 21 characters for "GeneratedJsonAdapter(", 15 for "ProductItemResp" and 1 for the
   * closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
    append("GeneratedJsonAdapter(").append("ProductItemResp").append(')')
  }

  /**
   * A local still null after the loop either never appeared or, for the six optional properties,
   * appeared as JSON null; the result cannot tell these apart. A repeated key keeps its last
   * value.
   */
  override fun fromJson(reader: JsonReader): ProductItemResp {
    reader.beginObject()
    var productId: Int? = null
    var preferentialId: Int? = null
    var defaultDisplay: Boolean? = null
    var autoRenewal: Boolean? = null
    var autoRenewalText: String? = null
    var promotional: Boolean? = null
    var popTip: String? = null
    var productName: String? = null
    var finalPrice: Int? = null
    var popDesc: List<TextItemResp>? = null
    var payBtnText: String? = null
    var payBtnDesc: List<TextItemResp>? = null
    var paymentChannelList: List<PaymentMethod>? = null
    var productInfo: ProductItemInfoResp? = null
    var strategyId: Int? = null
    var desc: List<List<TextItemResp>>? = null
    var vipFunTitle: List<List<TextItemResp>>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
              "productId", reader)
        }
        1 -> {
          // There is no null check here: an explicit null and a missing key both leave
          // preferentialId null, and the constructor accepts that.
          preferentialId = nullableIntAdapter.fromJson(reader)
        }
        2 -> {
          defaultDisplay = booleanAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("defaultDisplay", "defaultDisplay", reader)
        }
        3 -> {
          autoRenewal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("autoRenewal",
              "autoRenewal", reader)
        }
        4 -> {
          autoRenewalText = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          promotional = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("promotional",
              "promotional", reader)
        }
        6 -> {
          popTip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popTip", "popTip",
              reader)
        }
        7 -> {
          productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
              "productName", reader)
        }
        8 -> {
          finalPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalPrice",
              "finalPrice", reader)
        }
        9 -> {
          popDesc = nullableListOfTextItemRespAdapter.fromJson(reader)
        }
        10 -> {
          payBtnText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payBtnText",
              "payBtnText", reader)
        }
        11 -> {
          payBtnDesc = nullableListOfTextItemRespAdapter.fromJson(reader)
        }
        12 -> {
          // A JSON null list is rejected, but an empty [] passes and becomes an empty
          // paymentChannelList.
          paymentChannelList = listOfPaymentMethodAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("paymentChannelList", "paymentChannelList", reader)
        }
        13 -> {
          productInfo = productItemInfoRespAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("productInfo", "productInfo", reader)
        }
        14 -> {
          strategyId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("strategyId",
              "strategyId", reader)
        }
        15 -> {
          desc = nullableListOfListOfTextItemRespAdapter.fromJson(reader)
        }
        16 -> {
          vipFunTitle = nullableListOfListOfTextItemRespAdapter.fromJson(reader)
        }
      }
    }
    // Required properties are checked in constructor order once the whole object has been
    // consumed. If both productId and strategyId are absent, the error names productId, while
    // optional properties pass straight through.
    reader.endObject()
    return ProductItemResp(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        preferentialId = preferentialId,
        defaultDisplay = defaultDisplay ?: throw Util.missingProperty("defaultDisplay",
            "defaultDisplay", reader),
        autoRenewal = autoRenewal ?: throw Util.missingProperty("autoRenewal", "autoRenewal",
            reader),
        autoRenewalText = autoRenewalText,
        promotional = promotional ?: throw Util.missingProperty("promotional", "promotional",
            reader),
        popTip = popTip ?: throw Util.missingProperty("popTip", "popTip", reader),
        productName = productName ?: throw Util.missingProperty("productName", "productName",
            reader),
        finalPrice = finalPrice ?: throw Util.missingProperty("finalPrice", "finalPrice", reader),
        popDesc = popDesc,
        payBtnText = payBtnText ?: throw Util.missingProperty("payBtnText", "payBtnText", reader),
        payBtnDesc = payBtnDesc,
        paymentChannelList = paymentChannelList ?: throw Util.missingProperty("paymentChannelList",
            "paymentChannelList", reader),
        productInfo = productInfo ?: throw Util.missingProperty("productInfo", "productInfo",
            reader),
        strategyId = strategyId ?: throw Util.missingProperty("strategyId", "strategyId", reader),
        desc = desc,
        vipFunTitle = vipFunTitle
    )
  }

  /**
   * Null is refused; wrap this adapter with nullSafe() to accept it.
   */
  override fun toJson(writer: JsonWriter, resp: ProductItemResp?) {
    if (resp == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Optional properties are still passed to their nullable adapters when null, so whether a name
    // with a null value appears in the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("productId")
    intAdapter.toJson(writer, resp.productId)
    writer.name("preferentialId")
    nullableIntAdapter.toJson(writer, resp.preferentialId)
    writer.name("defaultDisplay")
    booleanAdapter.toJson(writer, resp.defaultDisplay)
    writer.name("autoRenewal")
    booleanAdapter.toJson(writer, resp.autoRenewal)
    writer.name("autoRenewalText")
    nullableStringAdapter.toJson(writer, resp.autoRenewalText)
    writer.name("promotional")
    booleanAdapter.toJson(writer, resp.promotional)
    writer.name("popTip")
    stringAdapter.toJson(writer, resp.popTip)
    writer.name("productName")
    stringAdapter.toJson(writer, resp.productName)
    writer.name("finalPrice")
    intAdapter.toJson(writer, resp.finalPrice)
    writer.name("popDesc")
    nullableListOfTextItemRespAdapter.toJson(writer, resp.popDesc)
    writer.name("payBtnText")
    stringAdapter.toJson(writer, resp.payBtnText)
    writer.name("payBtnDesc")
    nullableListOfTextItemRespAdapter.toJson(writer, resp.payBtnDesc)
    writer.name("paymentChannelList")
    listOfPaymentMethodAdapter.toJson(writer, resp.paymentChannelList)
    writer.name("productInfo")
    productItemInfoRespAdapter.toJson(writer, resp.productInfo)
    writer.name("strategyId")
    intAdapter.toJson(writer, resp.strategyId)
    writer.name("desc")
    nullableListOfListOfTextItemRespAdapter.toJson(writer, resp.desc)
    writer.name("vipFunTitle")
    nullableListOfListOfTextItemRespAdapter.toJson(writer, resp.vipFunTitle)
    writer.endObject()
  }
}
