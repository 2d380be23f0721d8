/*
 * Converts AddressBean to and from a JSON object through Moshi. fromJson reads the 13 keys in any
 * order, routes each one to a nullable or a non-null adapter, and skips unknown keys. When every
 * key has been read, the required properties are checked and the bean is built. A JSON null under
 * a required key fails at once with unexpectedNull. A required key that is absent fails after
 * endObject with missingProperty. toJson writes every key in a fixed order.
 */
package app.renratec.bind.service

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AddressBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AddressBean>() {
  /**
   * Each name's position is its index in the when branches of fromJson, from 0 for id to 12 for
   * icon_url; reordering the list means renumbering those branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "tag_id", "tag",
      "longitude", "latitude", "created", "rectify_name", "placeholder", "can_do", "name", "address",
      "ios_img", "icon_url")

  /**
   * This boxed Int adapter is used only for id, the one nullable integer.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "id")

  /**
   * Shared by tag_id and created, both of which are required.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "tag_id")

  /**
   * Used for the five required strings: tag, placeholder, can_do, ios_img and icon_url.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "tag")

  /**
   * Used for longitude, latitude, rectify_name, name and address, which accept JSON null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "longitude")

  override fun fromJson(reader: JsonReader): AddressBean {
    // Every local starts null so that a key that never appears can be told apart; only the eight
    // non-null properties are checked after the loop.
    var id: Int? = null
    var tagId: Int? = null
    var tag: String? = null
    var longitude: String? = null
    var latitude: String? = null
    var created: Int? = null
    var rectifyName: String? = null
    var placeholder: String? = null
    var canDo: String? = null
    var name: String? = null
    var address: String? = null
    var iosImg: String? = null
    var iconUrl: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Id takes JSON null or an absent key without error and stays null.
          id = integerAdapter.fromJson(reader)
        }
        1 -> {
          // A null here fails at once and names the key, before the rest of the object is read.
          tagId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag_id", "tag_id", reader)
        }
        2 -> {
          tag = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tag", "tag", reader)
        }
        3 -> {
          longitude = nullableStringAdapter.fromJson(reader)
        }
        4 -> {
          latitude = nullableStringAdapter.fromJson(reader)
        }
        5 -> {
          created = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("created", "created",
              reader)
        }
        6 -> {
          rectifyName = nullableStringAdapter.fromJson(reader)
        }
        7 -> {
          placeholder = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("placeholder",
              "placeholder", reader)
        }
        8 -> {
          canDo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("can_do", "can_do",
              reader)
        }
        9 -> {
          name = nullableStringAdapter.fromJson(reader)
        }
        10 -> {
          address = nullableStringAdapter.fromJson(reader)
        }
        11 -> {
          iosImg = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ios_img", "ios_img",
              reader)
        }
        12 -> {
          iconUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("icon_url",
              "icon_url", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The value is skipped too, leaving the reader before the next name.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in the order written, so the first missing required key is the
    // one reported; for example, an object holding only tag fails with missingProperty for tag_id.
    // Optional properties pass through as null.
    return AddressBean(
        id = id,
        tag_id = tagId ?: throw Util.missingProperty("tag_id", "tag_id", reader),
        tag = tag ?: throw Util.missingProperty("tag", "tag", reader),
        longitude = longitude,
        latitude = latitude,
        created = created ?: throw Util.missingProperty("created", "created", reader),
        rectify_name = rectifyName,
        placeholder = placeholder ?: throw Util.missingProperty("placeholder", "placeholder",
            reader),
        can_do = canDo ?: throw Util.missingProperty("can_do", "can_do", reader),
        name = name,
        address = address,
        ios_img = iosImg ?: throw Util.missingProperty("ios_img", "ios_img", reader),
        icon_url = iconUrl ?: throw Util.missingProperty("icon_url", "icon_url", reader)
    )
  }

  /**
   * A null bean throws; wrap the adapter with nullSafe() to allow it. Null optional values are
   * handed to their adapters, so the writer's settings decide how they appear.
   */
  override fun toJson(writer: JsonWriter, value_: AddressBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    integerAdapter.toJson(writer, value_.id)
    writer.name("tag_id")
    intAdapter.toJson(writer, value_.tag_id)
    writer.name("tag")
    stringAdapter.toJson(writer, value_.tag)
    writer.name("longitude")
    nullableStringAdapter.toJson(writer, value_.longitude)
    writer.name("latitude")
    nullableStringAdapter.toJson(writer, value_.latitude)
    writer.name("created")
    intAdapter.toJson(writer, value_.created)
    writer.name("rectify_name")
    nullableStringAdapter.toJson(writer, value_.rectify_name)
    writer.name("placeholder")
    stringAdapter.toJson(writer, value_.placeholder)
    writer.name("can_do")
    stringAdapter.toJson(writer, value_.can_do)
    writer.name("name")
    nullableStringAdapter.toJson(writer, value_.name)
    writer.name("address")
    nullableStringAdapter.toJson(writer, value_.address)
    writer.name("ios_img")
    stringAdapter.toJson(writer, value_.ios_img)
    writer.name("icon_url")
    stringAdapter.toJson(writer, value_.icon_url)
    writer.endObject()
  }

  /**
   * The result names the target type, as in "GeneratedJsonAdapter(AddressBean)".
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("AddressBean").append(')')
  }
}
