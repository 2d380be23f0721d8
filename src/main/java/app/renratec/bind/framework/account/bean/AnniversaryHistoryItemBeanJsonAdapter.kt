/*
 * Converts AnniversaryHistoryItemBean to and from JSON with Moshi. fromJson reads the date with a
 * String adapter and both lists with one shared list adapter, skips unknown keys and clears one
 * mask bit per key it finds. If all three keys are present it calls the primary constructor;
 * otherwise it calls the reflectively found defaults constructor, cached in a volatile field, with
 * the mask. toJson always writes date, list and otherList in that order.
 */
package app.renratec.bind.framework.account.bean

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

import com.squareup.moshi.internal.Util

class AnniversaryHistoryItemBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<AnniversaryHistoryItemBean>() {
  /**
   * Indexes 0, 1 and 2 from this table select the date, list and otherList branches of fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("date", "list", "otherList")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "date")

  /**
   * Both list and otherList hold the same element type, so one adapter serves both keys.
   */
  private val listOfAnniversaryItemBeanAdapter:
      JsonAdapter<List<AnniversaryItemBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AnniversaryItemBean::class.java), emptySet(), "list")

  @Volatile
  private var constructorRef: Constructor<AnniversaryHistoryItemBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("AnniversaryHistoryItemBean").append(')')
    }

  override fun fromJson(reader: JsonReader): AnniversaryHistoryItemBean {
    var constructorRef: Constructor<AnniversaryHistoryItemBean>? = this.constructorRef
    // Starts as all ones; bits 0 to 2 are cleared as date, list and otherList are read.
    var `local$mask`: Int = -1
    reader.beginObject()
    // Starts as null rather than a default; an absent date is filled in by the defaults
    // constructor, not here.
    var date: String? = null
    var list: List<AnniversaryItemBean>? = null
    var otherList: List<AnniversaryItemBean>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
            date = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("date", "date",
                reader)
          `local$mask` = `local$mask` and 0xfffffffe.toInt()
        }
        1 -> {
            // An explicit JSON null for list or otherList throws rather than becoming an empty
            // list.
            list = listOfAnniversaryItemBeanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("list", "list", reader)
          `local$mask` = `local$mask` and 0xfffffffd.toInt()
        }
        2 -> {
            otherList = listOfAnniversaryItemBeanAdapter.fromJson(reader) ?: throw
                Util.unexpectedNull("otherList", "otherList", reader)
          `local$mask` = `local$mask` and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present, so the primary constructor can be called directly.
    if (`local$mask` == 0xfffffff8.toInt()) {
      return AnniversaryHistoryItemBean(
        date = date as String,
        list = list as List<AnniversaryItemBean>,
        otherList = otherList as List<AnniversaryItemBean>
      )
    }
    // Otherwise the synthetic defaults constructor fills in the missing properties.
    var localConstructorRef: Constructor<AnniversaryHistoryItemBean>? = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = AnniversaryHistoryItemBean::class.java.getDeclaredConstructor(String::class.java,
          List::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER)
      this.constructorRef = localConstructorRef
    }
    // Example: JSON with only date leaves mask 0xfffffffe, so list and otherList become
    // emptyList() and the null values passed for them are ignored.
    val result = localConstructorRef.newInstance(
      date,
      list,
      otherList,
      `local$mask`,
      null
    )
    return result
  }

  override fun toJson(writer: JsonWriter, value_: AnniversaryHistoryItemBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("date")
    stringAdapter.toJson(writer, value_.date)
    writer.name("list")
    listOfAnniversaryItemBeanAdapter.toJson(writer, value_.list)
    writer.name("otherList")
    listOfAnniversaryItemBeanAdapter.toJson(writer, value_.otherList)
    writer.endObject()
  }
}
