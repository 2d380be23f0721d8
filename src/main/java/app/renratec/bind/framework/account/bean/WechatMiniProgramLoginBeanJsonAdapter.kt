/*
 * Converts WechatMiniProgramLoginBean to and from a JSON object with the single key "bindToken". A
 * JSON null for that key fails the read. A missing key is allowed: the bean is then built through
 * a cached, reflectively found constructor, so the property's empty-string default applies.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WechatMiniProgramLoginBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<WechatMiniProgramLoginBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("bindToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
      emptySet(), "bindToken")

  @Volatile
  private var constructorRef: Constructor<WechatMiniProgramLoginBean>? = null

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("WechatMiniProgramLoginBean").append(')') }

  override fun fromJson(reader: JsonReader): WechatMiniProgramLoginBean {
    var bindToken: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // bindToken is non-null, so a null value stops the read with an error instead of being
          // stored.
          bindToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("bindToken",
              "bindToken", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffe means bit 0 was cleared, so bindToken was read and has already passed the null
    // check before the cast.
    if (mask0 == 0xfffffffe.toInt()) {
      return WechatMiniProgramLoginBean(
        bindToken = bindToken as String
      )
    } else {
      // This branch is reached only when the key was absent: mask0 is still -1 and bindToken is
      // null, and the set bit makes this constructor use the empty-string default in place of that
      // null.
      val localConstructor: Constructor<WechatMiniProgramLoginBean> = this.constructorRef ?:
          WechatMiniProgramLoginBean::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
        bindToken,
        mask0,
        null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: WechatMiniProgramLoginBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("bindToken")
    stringAdapter.toJson(writer, value.bindToken)
    writer.endObject()
  }
}
