/*
 * Maps UmengMsgExtraInfoBean to a JSON object with keys overturn, overturnInfo and info, where the
 * last two feed the properties overturnInfoBean and updateExtraInfoBeanList. Each key has its own
 * delegate adapter, and info is read as a List of UpdateExtraInfoBean. fromJson clears one mask
 * bit per key seen. After the object ends, it chooses between the plain constructor and a cached
 * reflective constructor that substitutes the declared defaults for any missing key.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UmengMsgExtraInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengMsgExtraInfoBean>() {
  private val options: JsonReader.Options =
      JsonReader.Options.of("overturn", "overturnInfo", "info")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "overturn")

  private val overturnInfoBeanAdapter: JsonAdapter<OverturnInfoBean> =
      moshi.adapter(OverturnInfoBean::class.java, emptySet(), "overturnInfoBean")

  /**
   * Built from a parameterized List type so that Moshi resolves an element adapter for
   * UpdateExtraInfoBean when decoding the info array.
   */
  private val updateExtraInfoBeanListAdapter: JsonAdapter<List<UpdateExtraInfoBean>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      UpdateExtraInfoBean::class.java), emptySet(), "updateExtraInfoBeanList")

  @Volatile
  private var constructorRef: Constructor<UmengMsgExtraInfoBean>? = null

  public override fun toString(): String = buildString(43) {
      append("GeneratedJsonAdapter(").append("UmengMsgExtraInfoBean").append(')') }

  public override fun fromJson(reader: JsonReader): UmengMsgExtraInfoBean {
    // Starts at 0 rather than null. When overturn is absent, this 0 is still passed to the
    // synthetic constructor, which ignores it because bit 0 stays set.
    var overturn: Int? = 0
    var overturnInfoBean: OverturnInfoBean? = null
    var updateExtraInfoBeanList: List<UpdateExtraInfoBean>? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // The order of the options fixes the indices: 0 is overturn, 1 is overturnInfo and 2 is
      // info, and each branch clears bit 0, 1 or 2 in turn. A repeated key overwrites the earlier
      // value.
      when (reader.selectName(options)) {
        0 -> {
          overturn = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("overturn",
              "overturn", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          overturnInfoBean = overturnInfoBeanAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("overturnInfoBean", "overturnInfo", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          updateExtraInfoBeanList = updateExtraInfoBeanListAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("updateExtraInfoBeanList", "info", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff8 means bits 0 to 2 are all clear. Example: a payload with overturn and info but no
    // overturnInfo gives 0xfffffffa, so the reflective path runs and overturnInfoBean becomes a
    // fresh OverturnInfoBean().
    if (mask0 == 0xfffffff8.toInt()) {
      // All parameters present: call the constructor directly
      return UmengMsgExtraInfoBean(
        overturn = overturn!!,
        overturnInfoBean = overturnInfoBean!!,
        updateExtraInfoBeanList = updateExtraInfoBeanList!!
      )
    } else {
      // Some parameters absent: use the synthetic constructor that fills in defaults by mask
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?: 
          UmengMsgExtraInfoBean::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
          OverturnInfoBean::class.java, List::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return constructorRef.newInstance(overturn, overturnInfoBean, updateExtraInfoBeanList, mask0,
          null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UmengMsgExtraInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("overturn")
    intAdapter.toJson(writer, value_.overturn)
    writer.name("overturnInfo")
    overturnInfoBeanAdapter.toJson(writer, value_.overturnInfoBean)
    writer.name("info")
    updateExtraInfoBeanListAdapter.toJson(writer, value_.updateExtraInfoBeanList)
    writer.endObject()
  }
}
