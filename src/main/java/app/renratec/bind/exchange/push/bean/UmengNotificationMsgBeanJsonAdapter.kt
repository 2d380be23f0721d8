/*
 * Serializes UmengNotificationMsgBean as a flat JSON object of five strings: title, content, img,
 * noticeType and activity. fromJson rejects JSON null for any of them and marks each key it sees
 * by clearing a bit in mask0. Whenever at least one key is missing, it falls back to a cached
 * reflective constructor that fills empty-string defaults. toJson writes all five keys in
 * declaration order.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class UmengNotificationMsgBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<UmengNotificationMsgBean>() {
  /**
   * A key's position in this list is the index selectName returns, and also the mask bit that the
   * matching branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("title", "content", "img",
      "noticeType", "activity")

  /**
   * Shared by all five fields, since every one of them is a non-null String.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Volatile
  private var constructorRef: Constructor<UmengNotificationMsgBean>? = null

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("UmengNotificationMsgBean").append(')') }

  public override fun fromJson(reader: JsonReader): UmengNotificationMsgBean {
    var title: String? = null
    var content: String? = null
    var img: String? = null
    var noticeType: String? = null
    var activity: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          content = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("content",
              "content", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          img = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("img", "img", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          noticeType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("noticeType",
              "noticeType", reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          activity = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("activity",
              "activity", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has bits 0 through 4 clear, meaning every key was read. Example: a message
    // without img ends with mask0 at 0xffffffe4. The reflective constructor then keeps bit 2 set,
    // so img becomes the empty string while the other four values come from the JSON.
    if (mask0 == 0xffffffe0.toInt()) {
      // All parameters present: call the constructor directly
      return UmengNotificationMsgBean(
        title = title!!,
        content = content!!,
        img = img!!,
        noticeType = noticeType!!,
        activity = activity!!
      )
    } else {
      // Some parameters absent: use the synthetic constructor that fills in defaults by mask
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?: 
          UmengNotificationMsgBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      // Fields that were not read are still null here; the mask tells the constructor to replace
      // them with their defaults.
      return constructorRef.newInstance(title, content, img, noticeType, activity, mask0, null)
    }
  }

  /**
   * Every property is written even when it holds its empty default, so a round trip always
   * produces all five keys.
   */
  public override fun toJson(writer: JsonWriter, value_: UmengNotificationMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("content")
    stringAdapter.toJson(writer, value_.content)
    writer.name("img")
    stringAdapter.toJson(writer, value_.img)
    writer.name("noticeType")
    stringAdapter.toJson(writer, value_.noticeType)
    writer.name("activity")
    stringAdapter.toJson(writer, value_.activity)
    writer.endObject()
  }
}
