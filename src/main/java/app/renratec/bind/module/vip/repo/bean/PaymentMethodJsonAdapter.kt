/*
 * Converts PaymentMethod to and from JSON, where id, name and desc are required and recommend and
 * pay_method_desc are optional. fromJson tracks only the two optional keys in a bit mask. Required
 * keys are checked after the object ends, and the first absent one, in the order id, name, desc,
 * raises a missing-property error. A complete object goes through the primary constructor;
 * otherwise the defaults constructor is found by reflection, cached and invoked with the mask.
 * toJson writes all five keys in order.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class PaymentMethodJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentMethod>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "recommend",
      "pay_method_desc")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "recommend")

  @Volatile
  private var constructorRef: Constructor<PaymentMethod>? = null

  public override fun fromJson(reader: JsonReader): PaymentMethod {
    reader.beginObject()
    // Required values start null so that absence can be detected; an explicit JSON null is
    // rejected by the reads below.
    var id: String? = null
    var name: String? = null
    var desc: String? = null
    var recommend: Boolean? = false
    var payMethodDesc: String? = null
    // Bits 0 to 2 are never cleared because the required properties have no defaults. Only bit 3
    // (recommend) and bit 4 (pay_method_desc) change.
    var mask0 = -1
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
            reader)

        2 -> desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc",
            reader)

        3 -> {
          recommend = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("recommend",
              "recommend", reader)
          mask0 = mask0 and 0xFFFFFFF7.toInt()
        }
        4 -> {
          payMethodDesc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("pay_method_desc",
              "pay_method_desc", reader)
          mask0 = mask0 and 0xFFFFFFEF.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xFFFFFFE7 is -1 with bits 3 and 4 cleared, meaning both optional keys were read. Example:
    // {"id":"a","name":"b","desc":"c"} leaves mask0 at -1, so the reflective branch builds the
    // object with recommend false and pay_method_desc empty.
    if (mask0 == 0xFFFFFFE7.toInt()) {
      // The cast below cannot fail, because bit 4 is only cleared after payMethodDesc received a
      // non-null value.
      return PaymentMethod(
          id = id ?: throw Util.missingProperty("id", "id", reader),
          name = name ?: throw Util.missingProperty("name", "name", reader),
          desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
          recommend = recommend!!,
          pay_method_desc = payMethodDesc as String,
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      var localConstructor: Constructor<PaymentMethod>? = this.constructorRef
      if (localConstructor == null) {
        // The parameters match the five properties in order, followed by the int mask and the
        // marker type.
        localConstructor = PaymentMethod::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
            Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
        this.constructorRef = localConstructor
      }
      // Required properties are still checked on this path. payMethodDesc may be null when bit 4
      // is set, and the defaults constructor then ignores it.
      return localConstructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          name ?: throw Util.missingProperty("name", "name", reader),
          desc ?: throw Util.missingProperty("desc", "desc", reader),
          recommend,
          payMethodDesc,
          mask0,
          null
      )
    }
  }

  /**
   * Writes defaults as well, so the output always has all five keys, with the last one named
   * pay_method_desc as fromJson expects.
   */
  public override fun toJson(writer: JsonWriter, value_: PaymentMethod?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)

    writer.name("name")
    stringAdapter.toJson(writer, value_.name)

    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)

    writer.name("recommend")
    booleanAdapter.toJson(writer, value_.recommend)

    writer.name("pay_method_desc")
    stringAdapter.toJson(writer, value_.pay_method_desc)

    writer.endObject()
  }

  public override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaymentMethod").append(')') }
}
