/*
 * Reads and writes UmengCustomMessageExtraBean as a JSON object with the single key "data",
 * passing its value to the OnlineOperatorPolicyConfigActionBean adapter. Other keys are skipped.
 * Because data defaults to null, a missing key and an explicit null produce equal objects. Even
 * so, fromJson takes the reflective default-arguments path whenever data was absent.
 */
package app.renratec.bind.framework.push.bean

import app.renratec.bind.framework.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UmengCustomMessageExtraBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengCustomMessageExtraBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("data")

  private val dataAdapter: JsonAdapter<OnlineOperatorPolicyConfigActionBean?> =
      moshi.adapter(OnlineOperatorPolicyConfigActionBean::class.java, emptySet(), "data")

  @Volatile
  private var constructorRef: Constructor<UmengCustomMessageExtraBean>? = null

  override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("UmengCustomMessageExtraBean").append(')')
    }

  override fun fromJson(reader: JsonReader): UmengCustomMessageExtraBean? {
    var data: OnlineOperatorPolicyConfigActionBean? = null
    // Only bit 0 is used: reading data turns -1 into 0xfffffffe.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // A JSON null is accepted here and stored as null, unlike the string keys of the other
            // two adapters.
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
    // A match means data was read. An empty object {} leaves mask0 at -1 and takes the reflective
    // branch.
    if (mask0 == 0xfffffffe.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return UmengCustomMessageExtraBean(
          data = data
      )
    } else {
      val localConstructor: Constructor<UmengCustomMessageExtraBean> = this.constructorRef ?:
          UmengCustomMessageExtraBean::class.java.getDeclaredConstructor(OnlineOperatorPolicyConfigActionBean::class.java,
          Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      return localConstructor.newInstance(
          data,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * The value must be non-null; the "data" name is written before the delegate adapter writes the
   * value.
   */
  override fun toJson(writer: JsonWriter, value: UmengCustomMessageExtraBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("data")
    dataAdapter.toJson(writer, value.data)
    writer.endObject()
  }
}
