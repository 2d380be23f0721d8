/*
 * Moshi adapter for PromoSlotDataResponse. fromJson reads keys in any order, rejects an explicit
 * JSON null for the three primitive properties, and marks each present key by clearing a bit in
 * mask0. When all four keys arrive it calls the constructor directly; otherwise it calls a
 * synthetic defaults constructor found by reflection and cached in constructorRef. toJson writes
 * all four keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import com.squareup.moshi.internal.Util

public class PromoSlotDataResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PromoSlotDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("coldTime",
      "enable", "skipAble", "materialList")

  private val coldTimeAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "coldTime")

  /**
   * Serves both enable and skipAble, which share the primitive boolean type.
   */
  private val enableAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "enable")

  private val materialListAdapter: JsonAdapter<List<PromoSlotMaterialResponse>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, PromoSlotMaterialResponse::class.java), emptySet(),
      "materialList")

  @Volatile
  private var constructorRef: Constructor<PromoSlotDataResponse>? = null

  override fun toString(): String = "GeneratedJsonAdapter(" + "PromoSlotDataResponse" + ")"

  override fun fromJson(reader: JsonReader): PromoSlotDataResponse {
    // These starting values are placeholders: for an absent key the mask bit stays set and the
    // defaults constructor uses the class default instead. Because they start non-null and every
    // assignment is null-checked, the !! below never throws.
    var coldTime: Long? = 0L
    var enable: Boolean? = false
    var skipAble: Boolean? = false
    var materialList: List<PromoSlotMaterialResponse>? = null
    var mask0 = -1
    reader.beginObject()
    while(reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A present key holding JSON null throws via Util.unexpectedNull, naming the property
          // and the reader path, rather than falling back to the default.
          coldTime = coldTimeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("coldTime", "coldTime",
              reader)
          mask0 = mask0 and (1.inv())
        }
        1 -> {
          enable = enableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("enable", "enable", reader)
          mask0 = mask0 and (2.inv())
        }
        2 -> {
          skipAble = enableAdapter.fromJson(reader) ?: throw Util.unexpectedNull("skipAble", "skipAble",
              reader)
          mask0 = mask0 and (4.inv())
        }
        3 -> {
          // There is no null check here: a JSON null clears bit 3 and stores null explicitly.
          materialList = materialListAdapter.fromJson(reader)
          mask0 = mask0 and (8.inv())
        }
      }
    }
    reader.endObject()
    // Every defaulted property was present: call the constructor directly; otherwise the
    // synthetic constructor fills in defaults for the bits still set in the mask.
    @Suppress("UNCHECKED_CAST")
    if (mask0 == 0xfffffff0.toInt()) {
      return PromoSlotDataResponse(
        coldTime = coldTime!!,
        enable = enable!!,
        skipAble = skipAble!!,
        materialList = materialList,
      )
    }
    // Example: {"coldTime":30,"enable":true} leaves mask0 at 0xfffffffc with bits 2 and 3 set, so
    // skipAble and materialList take their defaults, false and null. The List parameter is matched
    // by its erased class.
    val localConstructor: Constructor<PromoSlotDataResponse> = constructorRef ?:
        PromoSlotDataResponse::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType, List::class.java,
        Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also{
        constructorRef = it
        }
    return localConstructor.newInstance(
      coldTime,
      enable,
      skipAble,
      materialList,
      mask0,
      null
    )
  }

  /**
   * Emits every key in declaration order, including materialList when it is null; a null value_
   * throws, so nullable use needs nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: PromoSlotDataResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("coldTime")
    coldTimeAdapter.toJson(writer, value_.coldTime)
    writer.name("enable")
    enableAdapter.toJson(writer, value_.enable)
    writer.name("skipAble")
    enableAdapter.toJson(writer, value_.skipAble)
    writer.name("materialList")
    materialListAdapter.toJson(writer, value_.materialList)
    writer.endObject()
  }
}
