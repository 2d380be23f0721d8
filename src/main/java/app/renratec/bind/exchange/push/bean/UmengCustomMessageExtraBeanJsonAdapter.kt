/*
 * Reads and writes UmengCustomMessageExtraBean as a JSON object whose only known key is data, and
 * hands the nested value to the adapter Moshi supplies for OnlineOperatorPolicyConfigActionBean.
 * fromJson tracks in a one-bit mask whether data appeared. It then builds the bean directly or
 * through a reflectively found constructor that fills the default. toJson always emits the data
 * key.
 */
package app.renratec.bind.exchange.push.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UmengCustomMessageExtraBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengCustomMessageExtraBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<OnlineOperatorPolicyConfigActionBean?> =
      moshi.adapter(OnlineOperatorPolicyConfigActionBean::class.java, emptySet(), "data")

  /**
   * Filled on first use of the default path and reused afterwards.
   */
  @Volatile
  private var constructorRef: Constructor<UmengCustomMessageExtraBean>? = null

  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UmengCustomMessageExtraBean").append(')') }

  public override fun fromJson(reader: JsonReader): UmengCustomMessageExtraBean {
    var data: OnlineOperatorPolicyConfigActionBean? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // Unlike the other adapters in this package, a JSON null is accepted here. data is
          // nullable, so null is stored and the bit is still cleared.
          data = dataAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An explicit "data": null and a missing data key both end as null. Only the first reaches the
    // direct constructor call; the second goes through the default path, whose default is also
    // null.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters present: call the constructor directly
      return UmengCustomMessageExtraBean(
        data = data
      )
    } else {
      // Some parameters absent: use the synthetic constructor that fills in defaults by mask
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?: 
          UmengCustomMessageExtraBean::class.java.getDeclaredConstructor(
          OnlineOperatorPolicyConfigActionBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return constructorRef.newInstance(data, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: UmengCustomMessageExtraBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
