/*
 * Reads and writes AddressSummaryModel as a JSON object with two list keys. Each list goes to a
 * Moshi adapter for the parameterized List type, so each element is parsed by its own type's
 * adapter. fromJson tracks the keys it sees in a two-bit mask and picks either the direct
 * constructor or the reflected defaults constructor; toJson writes both keys every time.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

internal class AddressSummaryModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressSummaryModel>() {
  private val options: JsonReader.Options = JsonReader.Options.of("latelyAddressList",
      "defaultTagList")

  /**
   * Built from the parameterized List type so Moshi resolves an element adapter for
   * AddressSummaryLatelyListModel.
   */
  private val latelyAddressListAdapter: JsonAdapter<List<AddressSummaryLatelyListModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      AddressSummaryLatelyListModel::class.java), emptySet(), "latelyAddressList")

  private val defaultTagListAdapter: JsonAdapter<List<AddressTagModel>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, AddressTagModel::class.java),
      emptySet(), "defaultTagList")

  @Volatile
  private var constructorRef: Constructor<AddressSummaryModel>? = null

  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("AddressSummaryModel").append(')') }

  @Suppress("NULLABILITY_MISMATCH_BASED_ON_JAVA_ANNOTATIONS")
  override fun fromJson(reader: JsonReader): AddressSummaryModel {
    var latelyAddressList: List<AddressSummaryLatelyListModel>? = null
    var defaultTagList: List<AddressTagModel>? = null
    // Bit 0 is latelyAddressList and bit 1 is defaultTagList. Example: with only defaultTagList
    // present the mask ends as 0xfffffffe, so the defaults constructor supplies an empty
    // latelyAddressList.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null list throws instead of falling back to emptyList.
          latelyAddressList = latelyAddressListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("latelyAddressList", "latelyAddressList", reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          defaultTagList = defaultTagListAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("defaultTagList", "defaultTagList", reader)
          mask = mask and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has both low bits cleared, meaning both lists were read and are non-null.
    return if (mask == 0xfffffffc.toInt()) {
      // All parameters were read, so the primary constructor can be called directly.
      AddressSummaryModel(
        latelyAddressList = latelyAddressList!!,
        defaultTagList = defaultTagList!!
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          AddressSummaryModel::class.java.getDeclaredConstructor(List::class.java, List::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef =
          it }
      // Lists whose mask bit is still set are replaced with emptyList by the synthetic
      // constructor.
      localConstructor.newInstance(
          latelyAddressList,
          defaultTagList,
          mask,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: AddressSummaryModel?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("latelyAddressList")
    latelyAddressListAdapter.toJson(writer, value.latelyAddressList)
    writer.name("defaultTagList")
    defaultTagListAdapter.toJson(writer, value.defaultTagList)
    writer.endObject()
  }
}
