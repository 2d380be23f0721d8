/*
 * Converts product records to and from JSON with Moshi. fromJson matches each key against a fixed
 * name list and reads the value with a shared Int or String adapter into a nullable local. It
 * builds the object only after the whole JSON object is consumed, so a null value fails at once
 * while a missing key fails at the end. toJson writes every property back under the same names and
 * in the same order. The adapters are fetched once in the constructor and reused for every call.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class BindSuccessSaleBeanProductInfoJsonAdapter(moshi: Moshi) : JsonAdapter<BindSuccessSaleBeanProductInfo>() {
   /**
    * Positions here are the indexes selectName returns, so this order must match the when branches
    * in fromJson. For example, "price" is at index 8 and lands in branch 8; reordering one list
    * without the other stores values in the wrong fields.
    */
   private val options: JsonReader.Options = JsonReader.Options.of(
      "id", "createTime", "updateTime", "status", "platform", "productName", "shortName",
      "productType", "price", "autoRenewal", "paymentChannelIds", "rightsDuration", "rightsDurationUnit",
      "voiceDuration"
   )
   /**
    * One adapter serves all seven Int properties; the "id" name passed here does not limit it to
    * that field.
    */
   private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
   /**
    * Likewise, this one String adapter reads and writes all seven String properties.
    */
   private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "createTime")

   public override fun fromJson(reader: JsonReader): BindSuccessSaleBeanProductInfo {
      // Each local stays null until its key is seen, which is how the end of fromJson tells a
      // missing key from a present one.
      var id: Int? = null
      var createTime: String? = null
      var updateTime: String? = null
      var status: Int? = null
      var platform: String? = null
      var productName: String? = null
      var shortName: String? = null
      var productType: String? = null
      var price: Int? = null
      var autoRenewal: Int? = null
      var paymentChannelIds: String? = null
      var rightsDuration: Int? = null
      var rightsDurationUnit: String? = null
      var voiceDuration: Int? = null
      reader.beginObject()
      // Keys may arrive in any order. A repeated key is read again and the later value wins, so
      // "status":1 followed by "status":2 yields status 2.
      while (reader.hasNext()) {
         when (reader.selectName(options)) {
            // A JSON null is rejected here with unexpectedNull, before the rest of the object is
            // read, rather than being treated as an absent key.
            0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
            1 -> createTime = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("createTime", "createTime", reader)
            2 -> updateTime = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("updateTime", "updateTime", reader)
            3 -> status = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status", reader)
            4 -> platform = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("platform", "platform", reader)
            5 -> productName = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("productName", "productName", reader)
            6 -> shortName = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("shortName", "shortName", reader)
            7 -> productType = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("productType", "productType", reader)
            8 -> price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
            9 -> autoRenewal = intAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("autoRenewal", "autoRenewal", reader)
            10 -> paymentChannelIds = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("paymentChannelIds", "paymentChannelIds", reader)
            11 -> rightsDuration = intAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("rightsDuration", "rightsDuration", reader)
            12 -> rightsDurationUnit = stringAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("rightsDurationUnit", "rightsDurationUnit", reader)
            13 -> voiceDuration = intAdapter.fromJson(reader)
               ?: throw Util.unexpectedNull("voiceDuration", "voiceDuration", reader)
            -1 -> {
               // Unknown keys are dropped. skipName consumes the name and skipValue consumes the
               // whole value, including nested objects or arrays, so the reader stays aligned for
               // the next key.
               reader.skipName()
               reader.skipValue()
            }
         }
      }
      // endObject must run before the result is built so the reader is left past the closing brace
      // for whatever encloses this object.
      reader.endObject()
      // Any property still null here never appeared in the JSON. missingProperty reports the first
      // such property in this argument order, so an object lacking both price and voiceDuration
      // fails on price.
      return BindSuccessSaleBeanProductInfo(
         id = id ?: throw Util.missingProperty("id", "id", reader),
         createTime = createTime ?: throw Util.missingProperty("createTime", "createTime", reader),
         updateTime = updateTime ?: throw Util.missingProperty("updateTime", "updateTime", reader),
         status = status ?: throw Util.missingProperty("status", "status", reader),
         platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
         productName = productName ?: throw Util.missingProperty("productName", "productName", reader),
         shortName = shortName ?: throw Util.missingProperty("shortName", "shortName", reader),
         productType = productType ?: throw Util.missingProperty("productType", "productType", reader),
         price = price ?: throw Util.missingProperty("price", "price", reader),
         autoRenewal = autoRenewal ?: throw Util.missingProperty("autoRenewal", "autoRenewal", reader),
         paymentChannelIds = paymentChannelIds
            ?: throw Util.missingProperty("paymentChannelIds", "paymentChannelIds", reader),
         rightsDuration = rightsDuration ?: throw Util.missingProperty("rightsDuration", "rightsDuration", reader),
         rightsDurationUnit = rightsDurationUnit
            ?: throw Util.missingProperty("rightsDurationUnit", "rightsDurationUnit", reader),
         voiceDuration = voiceDuration ?: throw Util.missingProperty("voiceDuration", "voiceDuration", reader)
      )
   }

   /**
    * Writes all fourteen properties in declared order. A null value is refused, so callers that
    * may hold null must use the nullSafe wrapper.
    */
   public override fun toJson(writer: JsonWriter, value_: BindSuccessSaleBeanProductInfo?) {
      if (value_ == null) {
         throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
      }
      writer.beginObject()
      writer.name("id")
      intAdapter.toJson(writer, value_.id)
      writer.name("createTime")
      stringAdapter.toJson(writer, value_.createTime)
      writer.name("updateTime")
      stringAdapter.toJson(writer, value_.updateTime)
      writer.name("status")
      intAdapter.toJson(writer, value_.status)
      writer.name("platform")
      stringAdapter.toJson(writer, value_.platform)
      writer.name("productName")
      stringAdapter.toJson(writer, value_.productName)
      writer.name("shortName")
      stringAdapter.toJson(writer, value_.shortName)
      writer.name("productType")
      stringAdapter.toJson(writer, value_.productType)
      writer.name("price")
      intAdapter.toJson(writer, value_.price)
      writer.name("autoRenewal")
      intAdapter.toJson(writer, value_.autoRenewal)
      writer.name("paymentChannelIds")
      stringAdapter.toJson(writer, value_.paymentChannelIds)
      writer.name("rightsDuration")
      intAdapter.toJson(writer, value_.rightsDuration)
      writer.name("rightsDurationUnit")
      stringAdapter.toJson(writer, value_.rightsDurationUnit)
      writer.name("voiceDuration")
      intAdapter.toJson(writer, value_.voiceDuration)
      writer.endObject()
   }

   public override fun toString(): String {
      // The capacity 52 equals the exact result length: 21 characters for "GeneratedJsonAdapter(",
      // 30 for the class name and 1 for the closing parenthesis.
      val builder = StringBuilder(52)
      builder.append("GeneratedJsonAdapter(")
      builder.append("BindSuccessSaleBeanProductInfo")
      builder.append(')')
      return builder.toString()
   }
}
