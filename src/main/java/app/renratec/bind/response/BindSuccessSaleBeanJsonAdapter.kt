/*
 * Reads and writes BindSuccessSaleBean as a JSON object with seventeen properties. At construction
 * it looks up one delegate adapter from the Moshi instance for each field type, and several
 * properties share one. fromJson fills nullable locals, skips unknown names and checks required
 * properties only after endObject. toJson writes every name in a fixed order, and nested objects
 * and lists go through their delegate adapters.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BindSuccessSaleBeanJsonAdapter(moshi: Moshi) : JsonAdapter<BindSuccessSaleBean>() {
  /**
   * selectName returns an index into this list, so its order must stay in step with the when
   * branches in fromJson: 0 is productId, 12 is paymentChannelList, 16 is vipFunTitle.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "preferentialId",
      "defaultDisplay", "autoRenewal", "autoRenewalText", "promotional", "popTip", "productName",
      "finalPrice", "popDesc", "payBtnText", "payBtnDesc", "paymentChannelList", "productInfo",
      "strategyId", "desc", "vipFunTitle")

  /**
   * Shared by productId and finalPrice.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "productId")

  /**
   * javaObjectType asks for the boxed Integer adapter, which lets JSON null through for
   * preferentialId and strategyId.
   */
  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "preferentialId")

  /**
   * Shared by defaultDisplay, autoRenewal and promotional.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "defaultDisplay")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "autoRenewalText")

  /**
   * Built the same way as nullableStringAdapter; popTip, productName and payBtnText are kept
   * non-null by the throws in fromJson, not by this adapter.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "popTip")

  /**
   * Shared by popDesc and payBtnDesc, both of which may be null.
   */
  private val listOfTextItemBeanAdapter: JsonAdapter<List<TextItemBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemBean::class.java),
      emptySet(), "popDesc")

  private val listOfPaymentMethodAdapter: JsonAdapter<List<PaymentMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
      emptySet(), "paymentChannelList")

  private val bindSuccessSaleBeanProductInfoAdapter: JsonAdapter<BindSuccessSaleBeanProductInfo> =
      moshi.adapter(BindSuccessSaleBeanProductInfo::class.java, emptySet(), "productInfo")

  /**
   * Nested list type List<List<TextItemBean>>, shared by desc and vipFunTitle.
   */
  private val listOfListOfTextItemBeanAdapter:
      JsonAdapter<List<List<TextItemBean>>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Types.newParameterizedType(List::class.java, TextItemBean::class.java)), emptySet(), "desc")

  /**
   * All locals start null; a local that stays null marks a property that never appeared or, for a
   * nullable one, was JSON null.
   */
  override fun fromJson(reader: JsonReader): BindSuccessSaleBean {
    var productId: Int? = null
    var preferentialId: Int? = null
    var defaultDisplay: Boolean? = null
    var autoRenewal: Boolean? = null
    var autoRenewalText: String? = null
    var promotional: Boolean? = null
    var popTip: String? = null
    var productName: String? = null
    var finalPrice: Int? = null
    var popDesc: List<TextItemBean>? = null
    var payBtnText: String? = null
    var payBtnDesc: List<TextItemBean>? = null
    var paymentChannelList: List<PaymentMethod>? = null
    var productInfo: BindSuccessSaleBeanProductInfo? = null
    var strategyId: Int? = null
    var desc: List<List<TextItemBean>>? = null
    var vipFunTitle: List<List<TextItemBean>>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated name overwrites the value read earlier, so the last occurrence wins.
      when (reader.selectName(options)) {
        0 -> productId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productId",
            "productId", reader)
        // Nullable properties take JSON null as is, leaving the local null just as if the name
        // were absent.
        1 -> preferentialId = nullableIntAdapter.fromJson(reader)
        2 -> defaultDisplay = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("defaultDisplay", "defaultDisplay", reader)
        3 -> autoRenewal = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("autoRenewal", "autoRenewal", reader)
        4 -> autoRenewalText = nullableStringAdapter.fromJson(reader)
        5 -> promotional = booleanAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("promotional", "promotional", reader)
        6 -> popTip = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("popTip", "popTip",
            reader)
        7 -> productName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("productName",
            "productName", reader)
        8 -> finalPrice = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("finalPrice",
            "finalPrice", reader)
        9 -> popDesc = listOfTextItemBeanAdapter.fromJson(reader)
        10 -> payBtnText = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("payBtnText",
                "payBtnText", reader)
        11 -> payBtnDesc = listOfTextItemBeanAdapter.fromJson(reader)
        // Required list: an explicit null fails here with unexpectedNull, while an empty array is
        // accepted.
        12 -> paymentChannelList = listOfPaymentMethodAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("paymentChannelList", "paymentChannelList", reader)
        // Nested object decoded by its own adapter; an explicit null fails here like any required
        // property.
        13 -> productInfo = bindSuccessSaleBeanProductInfoAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("productInfo", "productInfo", reader)
        14 -> strategyId = nullableIntAdapter.fromJson(reader)
        15 -> desc = listOfListOfTextItemBeanAdapter.fromJson(reader)
        16 -> vipFunTitle = listOfListOfTextItemBeanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue passes over the whole value, so an unknown property holding an object or
          // array is skipped entirely.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Absent required names throw missingProperty here; absent nullable ones stay null. Example:
    // {"productId":1} fails on defaultDisplay, the first required name checked after productId.
    return BindSuccessSaleBean(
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
        strategyId = strategyId,
        desc = desc,
        vipFunTitle = vipFunTitle
    )
  }

  override fun toJson(writer: JsonWriter, value_: BindSuccessSaleBean?) {
    // Writing a null bean directly is refused; callers wrap with nullSafe() to emit JSON null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("productId")
    intAdapter.toJson(writer, value_.productId)
    writer.name("preferentialId")
    // A null preferentialId is written as JSON null; whether the name stays in the output depends
    // on the writer's serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.preferentialId)
    writer.name("defaultDisplay")
    booleanAdapter.toJson(writer, value_.defaultDisplay)
    writer.name("autoRenewal")
    booleanAdapter.toJson(writer, value_.autoRenewal)
    writer.name("autoRenewalText")
    nullableStringAdapter.toJson(writer, value_.autoRenewalText)
    writer.name("promotional")
    booleanAdapter.toJson(writer, value_.promotional)
    writer.name("popTip")
    stringAdapter.toJson(writer, value_.popTip)
    writer.name("productName")
    stringAdapter.toJson(writer, value_.productName)
    writer.name("finalPrice")
    intAdapter.toJson(writer, value_.finalPrice)
    writer.name("popDesc")
    listOfTextItemBeanAdapter.toJson(writer, value_.popDesc)
    writer.name("payBtnText")
    stringAdapter.toJson(writer, value_.payBtnText)
    writer.name("payBtnDesc")
    listOfTextItemBeanAdapter.toJson(writer, value_.payBtnDesc)
    writer.name("paymentChannelList")
    // paymentChannelList is non-null here, so it is written as an array, possibly empty.
    listOfPaymentMethodAdapter.toJson(writer, value_.paymentChannelList)
    writer.name("productInfo")
    bindSuccessSaleBeanProductInfoAdapter.toJson(writer, value_.productInfo)
    writer.name("strategyId")
    nullableIntAdapter.toJson(writer, value_.strategyId)
    writer.name("desc")
    listOfListOfTextItemBeanAdapter.toJson(writer, value_.desc)
    writer.name("vipFunTitle")
    listOfListOfTextItemBeanAdapter.toJson(writer, value_.vipFunTitle)
    writer.endObject()
  }

  /**
   * Capacity 41 is the exact length: 21 for "GeneratedJsonAdapter(", 19 for the class name and 1
   * for ')'.
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("BindSuccessSaleBean").append(')') }
}
