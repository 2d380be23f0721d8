/*
 * Maps JSON objects with the keys self, couple, distance and vip to and from ExtensionAllResponse
 * using Moshi. Nested user objects go to an ExtensionAllUserInfo adapter, which handles each
 * sub-object with its own mask. Distance and vip use boxed Long and Boolean adapters. fromJson
 * builds a presence bitmask and picks either the plain constructor or a cached reflective call to
 * the default-argument constructor. toJson writes the four keys in a fixed order and maps selfInfo
 * back to the name self.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtensionAllResponseJsonAdapter (

  moshi: Moshi

) : JsonAdapter<ExtensionAllResponse>() {

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ExtensionAllResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("self", "couple",
      "distance", "vip")

  /**
   * One adapter serves both self and couple because both properties share the ExtensionAllUserInfo
   * type. The JSON name self is routed to the selfInfo property.
   */
  private val selfInfoAdapter: JsonAdapter<ExtensionAllUserInfo?> =
      moshi.adapter(ExtensionAllUserInfo::class.java, emptySet(), "selfInfo")

  private val distanceAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "distance")

  private val vipAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "vip")

  /**
   * This field is filled the first time an object arrives with a key missing. It is volatile but
   * not locked, so two first calls running at once may each look up the constructor and store an
   * equivalent result.
   */
  @Volatile
  private var constructorCache: Constructor<ExtensionAllResponse>? = null

  public override fun fromJson(reader: JsonReader): ExtensionAllResponse {
    var selfInfo: ExtensionAllUserInfo? = null
    var couple: ExtensionAllUserInfo? = null
    var distance: Long? = null
    var vip: Boolean? = null
    // Bits 0 to 3 stand for self, couple, distance and vip in that order. A cleared bit means the
    // key was present, even when its value was null.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          selfInfo = selfInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          couple = selfInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          distance = distanceAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        3 -> {
          vip = vipAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }

        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // Example: {"self":{...},"vip":true} clears bits 0 and 3, leaving 0xfffffff6. That goes to the
    // reflective branch, which passes defaults for couple and distance.
    if (mask == 0xfffffff0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ExtensionAllResponse(
          selfInfo = selfInfo,
          couple = couple,
          distance = distance,
          vip = vip)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ExtensionAllResponse> = this.constructorCache ?:
          ExtensionAllResponse::class.java.getDeclaredConstructor(ExtensionAllUserInfo::class.java,
          ExtensionAllUserInfo::class.java, Long::class.javaObjectType, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it
          }
      return localConstructor.newInstance(
          selfInfo,
          couple,
          distance,
          vip,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ExtensionAllResponse?) {
    // Null is rejected rather than written. A caller that needs null output wraps this adapter
    // with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All four names are written even when a property is null. Whether those null pairs appear in
    // the output depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("self")
    selfInfoAdapter.toJson(writer, value.selfInfo)
    writer.name("couple")
    selfInfoAdapter.toJson(writer, value.couple)
    writer.name("distance")
    distanceAdapter.toJson(writer, value.distance)
    writer.name("vip")
    vipAdapter.toJson(writer, value.vip)
    writer.endObject()
  }
}
