/*
 * Converts PartnerQueryRequest to and from a JSON object with the optional keys zone, phone and
 * bindCode, all read and written through one nullable String adapter. fromJson clears a mask bit
 * for each key it sees. It then uses the primary constructor when all three appeared, and
 * otherwise a cached reflective constructor that applies the class defaults to the missing ones.
 */
package app.renratec.bind.repository.request

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PartnerQueryRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PartnerQueryRequest>() {
  private val options: JsonReader.Options =
    JsonReader.Options.of("zone", "phone", "bindCode")

  private val stringAdapter: JsonAdapter<String?> =
    moshi.adapter(
      String::class.java,
      emptySet(),
      "zone",
    )

  @Volatile
  private var constructorRef: Constructor<PartnerQueryRequest>? = null

  override fun fromJson(reader: JsonReader): PartnerQueryRequest {
    var zone: String? = null
    var phone: String? = null
    var bindCode: String? = null
    var mask: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

        0 -> {
          zone = stringAdapter.fromJson(reader)
          mask = mask and 0x00000001.inv()
        }

        1 -> {
          phone = stringAdapter.fromJson(reader)
          mask = mask and 0x00000002.inv()
        }

        2 -> {
          bindCode = stringAdapter.fromJson(reader)
          mask = mask and 0x00000004.inv()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFF8 has bits 0 to 2 clear. Example: {"zone":"x"} leaves mask 0xFFFFFFFE, so the
    // defaults constructor gets zone "x", while phone and bindCode, whose bits are still set, take
    // their default null.
    if (mask == 0xFFFFFFF8.toInt()) {
      return PartnerQueryRequest(
        zone = zone,
        phone = phone,
        bindCode = bindCode,
      )
    } else {
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<PartnerQueryRequest> =
        constructorRef ?: PartnerQueryRequest::class.java.getDeclaredConstructor(
          String::class.java,
          String::class.java,
          String::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }
      return localConstructor.newInstance(
        zone,
        phone,
        bindCode,
        mask,
        null,
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PartnerQueryRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("zone")
    stringAdapter.toJson(writer, value_.zone)
    writer.name("phone")
    stringAdapter.toJson(writer, value_.phone)
    writer.name("bindCode")
    stringAdapter.toJson(writer, value_.bindCode)
    writer.endObject()
  }

  override fun toString(): String =
    buildString(41) {
      append("GeneratedJsonAdapter(").append("PartnerQueryRequest").append(')')
    }
}
