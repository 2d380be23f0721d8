/*
 * Reads and writes BindSuccessVipBean as a flat JSON object for Moshi. The constructor asks the
 * Moshi instance for one delegate adapter per field type, and each delegate is shared by all
 * fields of that type. fromJson collects keys in any order into nullable locals and builds the
 * bean only after the object closes. toJson writes all fourteen fields in declaration order. A
 * JSON null in a present key and a missing key both fail with Moshi's JsonDataException from Util.
 */
package app.renratec.bind.module.bind_lover.bean

import app.renratec.bind.module.chat.bean.TextItemBean
import app.renratec.bind.module.vip.repo.bean.PaymentMethod
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class BindSuccessVipBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<BindSuccessVipBean>() {
  /**
   * selectName returns a key's position in this list, so the when branches 0 to 13 in fromJson
   * must keep the same order. Reordering one side without the other puts values into the wrong
   * fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "desc", "pop_desc",
      "tips", "price", "origin_price", "level", "isAutoRenewal", "isSelected",
      "selectPaymentMethodList", "index", "buyBtnTxt", "renewalBtnTxt")

  /**
   * One adapter serves all eight String fields. The name passed last only labels Moshi's error
   * messages.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * The element type is built with Types.newParameterizedType so the TextItemBean type survives
   * erasure and each item is parsed by its own adapter.
   */
  private val textItemListAdapter: JsonAdapter<List<TextItemBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, TextItemBean::class.java), emptySet(),
      "desc")

  /**
   * Shared by level and index; booleanAdapter is likewise shared by isAutoRenewal and isSelected.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "level")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isAutoRenewal")

  private val paymentListAdapter: JsonAdapter<List<PaymentMethod>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PaymentMethod::class.java),
      emptySet(), "selectPaymentMethodList")

  override fun fromJson(reader: JsonReader): BindSuccessVipBean {
    var id: String? = null
    var title: String? = null
    var desc: List<TextItemBean>? = null
    var popDesc: String? = null
    var tips: String? = null
    var price: String? = null
    var originPrice: String? = null
    var level: Int? = null
    var isAutoRenewal: Boolean? = null
    var isSelected: Boolean? = null
    var selectPaymentMethodList: List<PaymentMethod>? = null
    var index: Int? = null
    var buyBtnTxt: String? = null
    var renewalBtnTxt: String? = null
    // Each local stays null until its key is read. A repeated key overwrites the earlier value, so
    // the last occurrence wins.
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here at once with unexpectedNull instead of being treated as
        // a missing key, since every property is non-null.
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        2 -> desc = textItemListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc",
            reader)
        3 -> popDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pop_desc",
            "pop_desc", reader)
        4 -> tips = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tips", "tips",
            reader)
        5 -> price = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price",
            reader)
        6 -> originPrice = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("origin_price",
            "origin_price", reader)
        7 -> level = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("level", "level",
            reader)
        8 -> isAutoRenewal = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isAutoRenewal", "isAutoRenewal", reader)
        9 -> isSelected = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isSelected",
            "isSelected", reader)
        10 -> selectPaymentMethodList = paymentListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("selectPaymentMethodList", "selectPaymentMethodList", reader)
        11 -> index = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("index", "index",
            reader)
        12 -> buyBtnTxt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("buyBtnTxt",
            "buyBtnTxt", reader)
        13 -> renewalBtnTxt = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("renewalBtnTxt", "renewalBtnTxt", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // selectName leaves an unmatched name unread, so skipName must run before skipValue.
          // Extra keys, including ones that differ from a known key only in case, are dropped
          // without error.
          reader.skipValue()
        }
      }
    }
    // Missing keys are checked only after the whole object is consumed, in argument order. For
    // example, {"id":"a"} fails on title, not on later fields. No field has a default, so even
    // isSelected and index must be present.
    reader.endObject()
    return BindSuccessVipBean(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        pop_desc = popDesc ?: throw Util.missingProperty("pop_desc", "pop_desc", reader),
        tips = tips ?: throw Util.missingProperty("tips", "tips", reader),
        price = price ?: throw Util.missingProperty("price", "price", reader),
        origin_price = originPrice ?: throw Util.missingProperty("origin_price", "origin_price",
            reader),
        level = level ?: throw Util.missingProperty("level", "level", reader),
        isAutoRenewal = isAutoRenewal ?: throw Util.missingProperty("isAutoRenewal", "isAutoRenewal", reader),
        isSelected = isSelected ?: throw Util.missingProperty("isSelected", "isSelected", reader),
        selectPaymentMethodList = selectPaymentMethodList ?: throw Util.missingProperty("selectPaymentMethodList", "selectPaymentMethodList", reader),
        index = index ?: throw Util.missingProperty("index", "index", reader),
        buyBtnTxt = buyBtnTxt ?: throw Util.missingProperty("buyBtnTxt", "buyBtnTxt", reader),
        renewalBtnTxt = renewalBtnTxt ?: throw Util.missingProperty("renewalBtnTxt", "renewalBtnTxt", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: BindSuccessVipBean?) {
    // A null bean throws instead of writing JSON null; callers needing null wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // The keys written match the options list exactly and every field is always written, so toJson
    // output parses back through fromJson.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("desc")
    textItemListAdapter.toJson(writer, value_.desc)
    writer.name("pop_desc")
    stringAdapter.toJson(writer, value_.pop_desc)
    writer.name("tips")
    stringAdapter.toJson(writer, value_.tips)
    writer.name("price")
    stringAdapter.toJson(writer, value_.price)
    writer.name("origin_price")
    stringAdapter.toJson(writer, value_.origin_price)
    writer.name("level")
    intAdapter.toJson(writer, value_.level)
    writer.name("isAutoRenewal")
    booleanAdapter.toJson(writer, value_.isAutoRenewal)
    writer.name("isSelected")
    booleanAdapter.toJson(writer, value_.isSelected)
    writer.name("selectPaymentMethodList")
    paymentListAdapter.toJson(writer, value_.selectPaymentMethodList)
    writer.name("index")
    intAdapter.toJson(writer, value_.index)
    writer.name("buyBtnTxt")
    stringAdapter.toJson(writer, value_.buyBtnTxt)
    writer.name("renewalBtnTxt")
    stringAdapter.toJson(writer, value_.renewalBtnTxt)
    writer.endObject()
  }

  /**
   * 40 is only the builder's starting capacity; the text names the adapter when it is printed or
   * logged.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("BindSuccessVipBean").append(')')
    }
}
