/*
 * Converts VipInfoBean to and from a JSON object whose keys "vip", "otherSide" and "power" map to
 * vipBean, loverVipBean and vipRightBean. While reading, a bit mask records which keys appeared.
 * If all three appeared, the primary constructor is called. Otherwise a constructor found by
 * reflection and cached in constructorRef lets VipInfoBean use its defaults for the missing ones.
 * Writing always emits all three keys.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class VipInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<VipInfoBean>() {
  /**
   * selectName returns the position of the matched name in this list, so the cases 0, 1 and 2 in
   * fromJson must stay in the same order as these names.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("vip", "otherSide", "power")

  private val vipBeanAdapter: JsonAdapter<VipBean> = moshi.adapter<VipBean>(VipBean::class.java,
      emptySet(), "vipBean")

  private val nullableListOfNullableStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter<List<String>>(Types.newParameterizedType(List::class.java, String::class.java),
      emptySet(), "vipRightBean")

  /**
   * Filled on the first read that lacks a key, so the reflective lookup is not repeated, and
   * volatile so other threads see the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<VipInfoBean>? = null

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("VipInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): VipInfoBean {
    var vipBean: VipBean? = null
    var loverVipBean: VipBean? = null
    var vipRightBean: List<String>? = null
    // All bits start set. Reading vip, otherSide or power clears bit 0, 1 or 2, even when the
    // value is JSON null, so an explicit null is kept rather than replaced by a default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          vipBean = vipBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          loverVipBean = vipBeanAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          vipRightBean = nullableListOfNullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 is -1 with only its low three bits cleared, meaning every key was seen.
    if (mask0 == 0xfffffff8.toInt()) {
      return VipInfoBean(
        vipBean = vipBean,
        loverVipBean = loverVipBean,
        vipRightBean = vipRightBean
      )
    } else {
      // The extra int and marker parameters select Kotlin's defaults-aware constructor, where each
      // bit still set marks an argument to replace with its default. For example, if only "vip"
      // was present, mask0 is 0xfffffffe, so loverVipBean and vipRightBean take their defaults.
      val localConstructor: Constructor<VipInfoBean> = this.constructorRef ?:
          VipInfoBean::class.java.getDeclaredConstructor(VipBean::class.java, VipBean::class.java,
          List::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        vipBean,
        loverVipBean,
        vipRightBean,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: VipInfoBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("vip")
    vipBeanAdapter.toJson(writer, value.vipBean)
    writer.name("otherSide")
    vipBeanAdapter.toJson(writer, value.loverVipBean)
    writer.name("power")
    nullableListOfNullableStringAdapter.toJson(writer, value.vipRightBean as List<String>?)
    writer.endObject()
  }
}
