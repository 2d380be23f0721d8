/*
 * Converts AlipayAgreementSignRequest to and from a JSON object with Moshi. productId and
 * paymentMethodId are required and non-null; preferentialId, source and mid are optional. fromJson
 * clears a bit in mask0 for each optional field it sees. When all three appear, the constructor is
 * called directly. Otherwise a cached reflective constructor receives the mask and fills in
 * defaults for the missing fields. toJson writes all five fields in declaration order.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [AlipayAgreementSignRequest] with Moshi.
 */
class AlipayAgreementSignRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<AlipayAgreementSignRequest>() {
  /**
   * The position of each name here must match the when branch indexes 0 to 4 in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("productId", "preferentialId",
      "paymentMethodId", "source", "mid")

  /**
   * Shared by productId and paymentMethodId, because both are primitive Int.
   */
  private val productIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "productId")

  private val preferentialIdAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "preferentialId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "source")

  @Volatile
  private var constructorRef: Constructor<AlipayAgreementSignRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"AlipayAgreementSignRequest"})"

  override fun fromJson(reader: JsonReader): AlipayAgreementSignRequest {
    var productId: Int? = null
    var preferentialId: Int? = null
    var paymentMethodId: Int? = null
    var source: String? = null
    var mid: String? = null
    // Bits 1, 3 and 4 match the parameter indexes of preferentialId, source and mid; a set bit
    // means that parameter takes its default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          productId = productIdAdapter.fromJson(reader)
          if (productId == null) {
            throw Util.unexpectedNull("productId", "productId", reader)
          }
        }
        1 -> {
          preferentialId = preferentialIdAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          paymentMethodId = productIdAdapter.fromJson(reader)
          if (paymentMethodId == null) {
            throw Util.unexpectedNull("paymentMethodId", "paymentMethodId", reader)
          }
        }
        3 -> {
          source = stringAdapter.fromJson(reader)
          // 0xfffffff7 clears bit 3 (value 8), marking source as supplied.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mid = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe5 is -1 with bits 1, 3 and 4 cleared (2+8+16=26). If only source arrives, mask0 is
    // 0xfffffff7, so the reflective path runs and preferentialId and mid take their defaults.
    return if (mask0 == 0xffffffe5.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AlipayAgreementSignRequest(
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        preferentialId = preferentialId,
        paymentMethodId = paymentMethodId ?: throw Util.missingProperty("paymentMethodId", "paymentMethodId",
            reader),
        source = source,
        mid = mid
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AlipayAgreementSignRequest> = this.constructorRef ?:
          AlipayAgreementSignRequest::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          Int::class.javaObjectType, Int::class.javaPrimitiveType, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
      // Arguments follow the parameter order the lookup above declares, followed by the mask and a
      // null marker.
      localConstructor.newInstance(
          productId ?: throw Util.missingProperty("productId", "productId", reader),
          preferentialId,
          paymentMethodId ?: throw Util.missingProperty("paymentMethodId", "paymentMethodId", reader),
          source,
          mid,
          mask0,
          null
      )
    }
  }

  /**
   * Optional fields are always named here; whether a null value is written depends on the writer's
   * serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value_: AlipayAgreementSignRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("productId")
    productIdAdapter.toJson(writer, value_.productId)
    writer.name("preferentialId")
    preferentialIdAdapter.toJson(writer, value_.preferentialId)
    writer.name("paymentMethodId")
    productIdAdapter.toJson(writer, value_.paymentMethodId)
    writer.name("source")
    stringAdapter.toJson(writer, value_.source)
    writer.name("mid")
    stringAdapter.toJson(writer, value_.mid)
    writer.endObject()
  }
}
