/*
 * Reads and writes UmengCustomMessageBean as a JSON object through Moshi, passing each value to a
 * per-type delegate adapter. fromJson fills local variables and records in mask0 which keys it
 * saw. If all four keys were present, it calls the plain constructor. Otherwise it calls the
 * Kotlin default-arguments constructor by reflection, so missing properties take their declared
 * defaults. toJson writes all four keys in a fixed order.
 */
package app.renratec.bind.framework.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class UmengCustomMessageBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengCustomMessageBean>() {
  /**
   * The position of each name here is the index selectName returns, and it matches the when
   * branches 0 to 3.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("display_type", "body", "msg_id",
      "extra")

  /**
   * This one String adapter serves both display_type and msg_id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "display_type")

  private val bodyAdapter: JsonAdapter<UmengCustomMessageBodyBean?> =
      moshi.adapter(UmengCustomMessageBodyBean::class.java, emptySet(), "body")

  private val extraAdapter: JsonAdapter<UmengCustomMessageExtraBean?> =
      moshi.adapter(UmengCustomMessageExtraBean::class.java, emptySet(), "extra")

  @Volatile
  private var constructorRef: Constructor<UmengCustomMessageBean>? = null

  override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("UmengCustomMessageBean").append(')')
    }

  override fun fromJson(reader: JsonReader): UmengCustomMessageBean? {
    var displayType: String? = null
    var body: UmengCustomMessageBodyBean? = null
    var msgId: String? = null
    var extra: UmengCustomMessageExtraBean? = null
    // All bits start set, and reading a key clears its bit: display_type clears bit 0, body bit 1,
    // msg_id bit 2 and extra bit 3.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
            // An explicit JSON null for display_type throws instead of falling back to the empty
            // default, because the property is non-null.
            displayType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("display_type",
                "display_type", reader)
            mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
            // Body may be null, and the bit is cleared even then, so an explicit null overrides
            // the default of null.
            body = bodyAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
            msgId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("msg_id", "msg_id",
                reader)
            mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
            extra = extraAdapter.fromJson(reader)
            mask0 = mask0 and 0xfffffff7.toInt()
        }
        -1 -> {
            // Unknown name, skip it.
            reader.skipName()
            reader.skipValue()
        }
      }
    }
    reader.endObject()
    // The value 0xfffffff0 is -1 with bits 0 to 3 cleared, meaning every key was read. The casts
    // cannot fail because a null string would already have thrown.
    if (mask0 == 0xfffffff0.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return UmengCustomMessageBean(
          display_type = displayType as String,
          body = body,
          msg_id = msgId as String,
          extra = extra
      )
    } else {
      // A set bit tells the default-arguments constructor to use that parameter's default; the
      // trailing marker argument is passed as null.
      val localConstructor: Constructor<UmengCustomMessageBean> = this.constructorRef ?:
          UmengCustomMessageBean::class.java.getDeclaredConstructor(String::class.java,
          UmengCustomMessageBodyBean::class.java, String::class.java,
          UmengCustomMessageExtraBean::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Example: if only display_type and msg_id were read, mask0 is 0xfffffffa, so body and extra
      // fall back to null.
      return localConstructor.newInstance(
          displayType,
          body,
          msgId,
          extra,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * The whole value must be non-null, so callers wrap the adapter in nullSafe() to write nulls.
   */
  override fun toJson(writer: JsonWriter, value: UmengCustomMessageBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("display_type")
    stringAdapter.toJson(writer, value.display_type)
    writer.name("body")
    bodyAdapter.toJson(writer, value.body)
    writer.name("msg_id")
    stringAdapter.toJson(writer, value.msg_id)
    writer.name("extra")
    extraAdapter.toJson(writer, value.extra)
    writer.endObject()
  }
}
