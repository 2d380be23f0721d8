/*
 * Maps JSON objects with the keys avatar, positionInfo and mobile to and from ExtensionAllUserInfo
 * using Moshi. Each value goes to an adapter taken from the Moshi instance at construction. The
 * position and mobile objects are parsed by their own type adapters. fromJson records present keys
 * in a three-bit mask, then uses the direct constructor when all are present, or the cached
 * reflective default-argument constructor otherwise. toJson writes the three keys in declaration
 * order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ExtensionAllUserInfoJsonAdapter (

  moshi: Moshi

) : JsonAdapter<ExtensionAllUserInfo>() {

  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("ExtensionAllUserInfo").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("avatar", "positionInfo", "mobile")

  private val avatarAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "avatar")

  private val positionInfoAdapter: JsonAdapter<ExtensionAllPositionInfo?> =
      moshi.adapter(ExtensionAllPositionInfo::class.java, emptySet(), "positionInfo")

  private val mobileAdapter: JsonAdapter<ExtensionAllMobileInfo?> =
      moshi.adapter(ExtensionAllMobileInfo::class.java, emptySet(), "mobile")

  @Volatile
  private var constructorCache: Constructor<ExtensionAllUserInfo>? = null

  public override fun fromJson(reader: JsonReader): ExtensionAllUserInfo {
    var avatar: String? = null
    var positionInfo: ExtensionAllPositionInfo? = null
    var mobile: ExtensionAllMobileInfo? = null
    // Bits 0, 1 and 2 stand for avatar, positionInfo and mobile. Each read clears its bit whether
    // the value is a string, an object or null.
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
          avatar = avatarAdapter.fromJson(reader)
          mask = mask and 0xfffffffe.toInt()
        }

        1 -> {
          // The nested object is consumed entirely by the ExtensionAllPositionInfo adapter. That
          // adapter keeps its own mask, separate from this one.
          positionInfo = positionInfoAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }

        2 -> {
          mobile = mobileAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }

        else -> {
          // Unknown name, skip it.
        }
      }
    }
    reader.endObject()
    // All three bits cleared leaves 0xfffffff8. A body with only avatar leaves 0xfffffffe, which
    // marks positionInfo and mobile to take their defaults.
    if (mask == 0xfffffff8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return ExtensionAllUserInfo(
          avatar = avatar,
          positionInfo = positionInfo,
          mobile = mobile)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<ExtensionAllUserInfo> = this.constructorCache ?:
          ExtensionAllUserInfo::class.java.getDeclaredConstructor(String::class.java,
          ExtensionAllPositionInfo::class.java, ExtensionAllMobileInfo::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it
          }
      // The argument order must match the parameter types passed to getDeclaredConstructor. The
      // mask and the null marker always come last.
      return localConstructor.newInstance(
          avatar,
          positionInfo,
          mobile,
          mask,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value: ExtensionAllUserInfo?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("avatar")
    avatarAdapter.toJson(writer, value.avatar)
    writer.name("positionInfo")
    positionInfoAdapter.toJson(writer, value.positionInfo)
    writer.name("mobile")
    mobileAdapter.toJson(writer, value.mobile)
    writer.endObject()
  }
}
