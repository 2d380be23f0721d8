/*
 * Reads and writes PermissionInfoBean as a JSON object through Moshi. fromJson rejects explicit
 * nulls for the non-null string and int properties and tracks the keys it sees in a bitmask. It
 * then builds the bean through the primary constructor when every defaulted key appeared, or
 * through Kotlin's defaults constructor otherwise. url is nullable, has no default and takes no
 * mask bit. toJson writes all eight names in declaration order.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PermissionInfoBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<PermissionInfoBean>() {
  /**
   * Indices here match the when branches in fromJson, and index n is the bit that branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "desc", "guideType",
      "url", "displayType", "hintContent", "increase", "deduct")

  /**
   * Non-null adapter shared by the five non-null string properties.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val urlAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "url")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "increase")

  /**
   * Defaults constructor, found once by reflection and reused; volatile publishes it to other
   * threads.
   */
  @Volatile
  private var constructorRef: Constructor<PermissionInfoBean>? = null

  override fun fromJson(reader: JsonReader): PermissionInfoBean {
    var mask0 = -1
    reader.beginObject()
    var name: String? = null
    var desc: String? = null
    var guideType: String? = null
    var url: String? = null
    var displayType: String? = null
    var hintContent: String? = null
    // These start at 0 rather than null because the defaults constructor takes primitive ints and
    // cannot receive null; when the key is absent, the set mask bit makes Kotlin ignore this 0 and
    // apply the declared default.
    var increase: Int? = 0
    var deduct: Int? = 0
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // An explicit JSON null for a non-null property throws instead of falling back to the
          // default.
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          desc = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("desc", "desc", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          guideType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("guideType",
              "guideType", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // No mask bit is cleared: a missing or null url simply stays null.
          url = urlAdapter.fromJson(reader)
        }
        4 -> {
          displayType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("displayType",
              "displayType", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          hintContent = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("hintContent",
              "hintContent", reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          increase = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("increase", "increase",
              reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          deduct = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deduct", "deduct",
              reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffff08 has bits 0 to 2 and 4 to 7 cleared but bit 3 (url's index) still set, because url
    // never clears a bit; equality therefore means all seven defaulted keys were present.
    if (mask0 == 0xffffff08.toInt()) {
      return PermissionInfoBean(
        /* name = */name!!,
        /* desc = */desc!!,
        /* guideType = */guideType!!,
        /* url = */url,
        /* displayType = */displayType!!,
        /* hintContent = */hintContent!!,
        /* increase = */increase!!,
        /* deduct = */deduct!!
      )
    } else {
      // The three int parameter types are increase, deduct and the mask. For example, JSON with
      // only name and url gives mask 0xfffffffe, so desc through deduct take their defaults while
      // url is passed as read.
      val localConstructor: Constructor<PermissionInfoBean> = this.constructorRef ?:
          PermissionInfoBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      return localConstructor.newInstance(
          name,
          desc,
          guideType,
          url,
          displayType,
          hintContent,
          increase,
          deduct,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: PermissionInfoBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value.name)

    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)

    writer.name("guideType")
    stringAdapter.toJson(writer, value.guideType)

    writer.name("url")
    urlAdapter.toJson(writer, value.url)

    writer.name("displayType")
    stringAdapter.toJson(writer, value.displayType)

    writer.name("hintContent")
    stringAdapter.toJson(writer, value.hintContent)

    writer.name("increase")
    intAdapter.toJson(writer, value.increase)

    writer.name("deduct")
    intAdapter.toJson(writer, value.deduct)

    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
    append("GeneratedJsonAdapter(").append("PermissionInfoBean").append(')')
  }
}
