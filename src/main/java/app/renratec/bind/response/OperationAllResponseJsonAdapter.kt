/*
 * Reads and writes OperationAllResponse as a JSON object with the keys banner, floatCover and
 * upgradeInfo, all handled by one OperationDataResponse adapter. fromJson checks no value for null
 * and stores each field as read. A bit mask still records which keys appeared, and it decides
 * between the direct constructor and the cached reflective defaults constructor. toJson writes the
 * three keys in order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class OperationAllResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<OperationAllResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("banner", "floatCover",
      "upgradeInfo")

  /**
   * Typed as nullable because each field of OperationAllResponse may hold null.
   */
  private val operationDataAdapter: JsonAdapter<OperationDataResponse?> =
      moshi.adapter(OperationDataResponse::class.java, emptySet(), "banner")

  @Volatile
  private var constructorCache: Constructor<OperationAllResponse>? = null

  override fun fromJson(reader: JsonReader): OperationAllResponse {
    var banner: OperationDataResponse? = null
    var floatCover: OperationDataResponse? = null
    var upgradeInfo: OperationDataResponse? = null
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // There is no null check here: a JSON null is kept and the bit is still cleared, so an
        // explicit null and a missing key reach the object through different constructors.
        0 -> {
          banner = operationDataAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          floatCover = operationDataAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          upgradeInfo = operationDataAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
      }
    }
    reader.endObject()
    // With only banner present, the mask is 0xfffffffe, and floatCover and upgradeInfo take their
    // null defaults.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return OperationAllResponse(
          banner,
          floatCover,
          upgradeInfo
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<OperationAllResponse> = this.constructorCache ?:
          OperationAllResponse::class.java.getDeclaredConstructor(OperationDataResponse::class.java,
          OperationDataResponse::class.java, OperationDataResponse::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
      return localConstructor.newInstance(
          banner,
          floatCover,
          upgradeInfo,
          mask,
          null
      )
    }
  }

  /**
   * 42 is the exact length: 21 + 20 + 1.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OperationAllResponse").append(')') 
  }

  override fun toJson(writer: JsonWriter, response: OperationAllResponse?) {
    if (response == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key name is written on each call, whatever its value.
    writer.beginObject()
    writer.name("banner")
    operationDataAdapter.toJson(writer, response.banner)
    writer.name("floatCover")
    operationDataAdapter.toJson(writer, response.floatCover)
    writer.name("upgradeInfo")
    operationDataAdapter.toJson(writer, response.upgradeInfo)
    writer.endObject()
  }
}
