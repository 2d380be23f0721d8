package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * AddressListModelJsonAdapter is a generated json adapter class for AddressListModel class.
 * This class handles the json <=> class conversion via methods which is fromJson and toJson.
 */
public class AddressListModelJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressListModel>() {
  /**
   * options -> contains a strings of json fields and can be used for Json matching.
   * it can be done with: reader.selectName(options).
   */
  private val options: JsonReader.Options = JsonReader.Options.of("tag", "street")

  /**
   * tagAdapter is responsible for converting a AddressTagModel to a JSON string and AddressTagModel from a JSON string.
   */
  private val tagAdapter: JsonAdapter<AddressTagModel> = moshi.adapter(AddressTagModel::class.java,
      emptySet(), "tag")

  /**
   * streetAdapter is responsible for converting a AddressStreetModel to a JSON string and AddressStreetModel from a JSON string.
   */
  private val streetAdapter: JsonAdapter<AddressStreetModel> =
      moshi.adapter(AddressStreetModel::class.java, emptySet(), "street")

  /**
   * A null tag or street throws unexpectedNull, and an absent one throws missingProperty after
   * endObject.
   */
  override fun fromJson(reader: JsonReader): AddressListModel {
    var tag: AddressTagModel? = null
    var street: AddressStreetModel? = null
    reader.beginObject()
    while(reader.hasNext()) {
      when(reader.selectName(options)) {
        0 -> tag = tagAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        1 -> street = streetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("street", "street",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Unknown sibling keys are skipped together with their values.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return AddressListModel(
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        street = street ?: throw Util.missingProperty("street", "street", reader)
    )
  }

  /**
   * Null is rejected, and each nested model is written through its own adapter.
   */
  override fun toJson(writer: JsonWriter, value_: AddressListModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("tag")
    tagAdapter.toJson(writer, value_.tag)
    writer.name("street")
    streetAdapter.toJson(writer, value_.street)
    writer.endObject()
  }

  /**
   * 38 is the exact length of the resulting string.
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("AddressListModel").append(')')
      }
}
