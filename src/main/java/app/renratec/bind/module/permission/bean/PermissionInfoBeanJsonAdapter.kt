/*
 * Converts PermissionInfoBean to and from a JSON object with the keys name, desc, guideType and
 * url. fromJson reads the keys in any order and records in a bit mask which of the first three
 * were present. If all three were present it calls the primary constructor; otherwise it calls a
 * reflectively found constructor that fills in the class's defaults. toJson always writes all four
 * keys in a fixed order.
 */
package app.renratec.bind.module.permission.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PermissionInfoBean>() {
  /**
   * selectName returns an index into this list, so the when branches in fromJson depend on this
   * order; any other key gives -1.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "desc", "guideType",
      "url")

  /**
   * This one adapter is shared by name, desc and guideType; url has its own adapter, and a null
   * url result is kept rather than rejected.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val urlAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<PermissionInfoBean>? = null

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("PermissionInfoBean").append(')') }

  override fun fromJson(reader: JsonReader): PermissionInfoBean {
    var name: String? = null
    var desc: String? = null
    var guideType: String? = null
    var url: String? = null
    // Bits 0, 1 and 2 are cleared when name, desc and guideType are read. url takes no bit, so an
    // absent url simply stays null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          guideType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guideType",
              "guideType", reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          url = urlAdapter.fromJson(reader)
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each defaulted property that was read clears its bit; all present means no defaults needed.
    return if (mask0 == 0xfffffff8.toInt()) {
      PermissionInfoBean(
        name = name as String,
        desc = desc as String,
        guideType = guideType as String,
        url = url
      )
    } else {
      // The signature is the four field types plus an Int mask and the marker type. Set bits in
      // the mask tell that constructor which parameters to replace with defaults, so the nulls
      // passed for unread fields are not used.
      val localConstructor: Constructor<PermissionInfoBean> = this.constructorRef ?:
          PermissionInfoBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java,
          String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          name,
          desc,
          guideType,
          url,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: PermissionInfoBean?) {
    // Only non-null values are accepted here; a nullable value must go through nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value_.desc)
    writer.name("guideType")
    stringAdapter.toJson(writer, value_.guideType)
    writer.name("url")
    urlAdapter.toJson(writer, value_.url)
    writer.endObject()
  }
}
