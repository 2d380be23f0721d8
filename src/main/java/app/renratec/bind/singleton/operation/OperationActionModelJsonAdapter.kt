/*
 * Maps OperationActionModel to and from a JSON object with five keys, using one String adapter for
 * the four text fields and a Boolean adapter for needReport. fromJson clears one bit of mask0 for
 * each key it reads. If all five keys appear, it calls the primary constructor. Otherwise the
 * cached default-argument constructor fills the missing fields with empty strings or false. toJson
 * writes every field, so its output always has all five keys.
 */
package app.renratec.bind.singleton.operation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OperationActionModelJsonAdapter(moshi: Moshi) : JsonAdapter<OperationActionModel>() {
  /**
   * The positions give indexes 0 to 4, which match bits 0 to 4 of mask0 in fromJson.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("actionType", "actionData", "actionParams", "needReport", "mid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "actionType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "needReport")

  @Volatile
  private var constructorRef: Constructor<OperationActionModel>? = null

  override fun fromJson(reader: JsonReader): OperationActionModel {
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null
    // Starts as false rather than null. When the key is absent, its mask bit stays set, so the
    // constructor applies its own default anyway.
    var needReport: Boolean? = false
    var mid: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          actionType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionType",
              "actionType", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          actionData = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("actionData",
              "actionData", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          actionParams = stringAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("actionParams", "actionParams", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          needReport = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("needReport",
              "needReport", reader)
          // Bit 3 belongs to needReport; a JSON null throws instead of keeping the false default.
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // Clearing all five low bits leaves 0xffffffe0. If only actionType and needReport appear, bits
    // 0 and 3 are cleared and mask0 is 0xfffffff6. Bits 1, 2 and 4 stay set, so actionData,
    // actionParams and mid become empty.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters were set, call the primary constructor directly
      return OperationActionModel(
          actionType = actionType as String,
          actionData = actionData as String,
          actionParams = actionParams as String,
          needReport = needReport!!,
          mid = mid as String)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val constructor = this.constructorRef ?:
          OperationActionModel::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              // Stored after the first lookup, so later objects with missing keys skip the
              // reflective search.
              this.constructorRef = it
          }
      // Arguments follow the constructor's parameter order. The boxed needReport is unwrapped by
      // reflection into the primitive boolean parameter.
      return constructor.newInstance(
          actionType,
          actionData,
          actionParams,
          needReport,
          mid,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: OperationActionModel?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the options list, though fromJson accepts them in any
    // order.
    writer.beginObject()
    writer.name("actionType")
    stringAdapter.toJson(writer, value_.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, value_.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, value_.actionParams)
    writer.name("needReport")
    booleanAdapter.toJson(writer, value_.needReport)
    writer.name("mid")
    stringAdapter.toJson(writer, value_.mid)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("OperationActionModel").append(')')
  }
}
