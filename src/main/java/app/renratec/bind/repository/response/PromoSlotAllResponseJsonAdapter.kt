/*
 * Moshi adapter that reads and writes PromoSlotAllResponse, with one nested adapter shared by both
 * slots. fromJson records in a two-bit mask which keys were present, then either calls the
 * constructor directly or uses a reflective defaults constructor cached in constructorRef.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class PromoSlotAllResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PromoSlotAllResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banner",
      "upgradeInfo")

  /**
   * Decodes and encodes both banner and upgradeInfo, since both have type PromoSlotDataResponse.
   */
  private val bannerAdapter: JsonAdapter<PromoSlotDataResponse?> =
      moshi.adapter(PromoSlotDataResponse::class.java, emptySet(), "banner")

  @Volatile
  private var constructorRef: Constructor<PromoSlotAllResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "PromoSlotAllResponse" + ")"

  override fun fromJson(reader: JsonReader): PromoSlotAllResponse {
    var banner: PromoSlotDataResponse? = null
    var upgradeInfo: PromoSlotDataResponse? = null
    // Bit 0 tracks banner and bit 1 tracks upgradeInfo; a bit stays set while its key is absent.
    var mask0 = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown key: the name and the value are both consumed so the loop resumes at the next
          // key.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          banner = bannerAdapter.fromJson(reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          upgradeInfo = bannerAdapter.fromJson(reader)
          mask0 = mask0 and (2.inv())
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present: call the constructor directly; otherwise the
    // synthetic constructor fills in defaults for the bits still set in the mask.
    @Suppress("UNCHECKED_CAST")
    if (mask0 == 0xfffffffc.toInt()) {
      // 0xfffffffc is -1 with bits 0 and 1 cleared, meaning both keys were present.
      return PromoSlotAllResponse(
        banner = banner,
        upgradeInfo = upgradeInfo,
      )
    }
    // Example: JSON holding only banner leaves mask 0xfffffffe, so the synthetic constructor uses
    // upgradeInfo's default, null, instead of the passed local. The constructor found here is
    // stored in constructorRef and reused by later calls.
    val localConstructor: Constructor<PromoSlotAllResponse> = constructorRef ?:
        PromoSlotAllResponse::class.java.getDeclaredConstructor(PromoSlotDataResponse::class.java,
        PromoSlotDataResponse::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
        constructorRef = it
        }
    return localConstructor.newInstance(
      banner,
      upgradeInfo,
      mask0,
      null
    )
  }

  /**
   * Writes both keys even when their values are null, leaving null rendering to bannerAdapter; a
   * null top-level value throws.
   */
  override fun toJson(writer: JsonWriter, value_: PromoSlotAllResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("banner")
    bannerAdapter.toJson(writer, value_.banner)
    writer.name("upgradeInfo")
    bannerAdapter.toJson(writer, value_.upgradeInfo)
    writer.endObject()
  }
}
