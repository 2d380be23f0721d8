/*
 * Converts DanmakuImageMsgBean to and from a JSON object keyed by its eight property names.
 * Reading walks the object once and routes each known key, by its index in options, to the
 * matching String, Long, Int or Boolean adapter; it skips unknown keys and clears one bit of mask0
 * for each key it sees. After the object closes, the mask decides how the bean is built. If every
 * key was present it calls the constructor directly. Otherwise it calls Kotlin's defaults
 * constructor, found by reflection and cached in constructorRef, so that absent keys take the
 * class defaults. Writing always emits all eight keys.
 */
package app.renratec.bind.module.chat.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress(
  "RedundantVisibilityModifier",
  "RedundantUnitReturnType",
  "RemoveRedundantQualifierName",
  "DEPRECATION",
  "ObjectPropertyName",
  "JSON_FORMAT_REDUNDANT",
  "JSON_FORMAT_REDUNDANT_P_SEGMENTS"
)
internal class DanmakuImageMsgBeanJsonAdapter(moshi: Moshi) : JsonAdapter<DanmakuImageMsgBean>() {

  @Volatile
  private var constructorRef: Constructor<DanmakuImageMsgBean>? = null

  /**
   * The order here fixes the indexes that selectName returns, 0 for fileName through 7 for
   * isOrigin, which match the when branches below and the bit each branch clears.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("fileName", "fileSize",
      "remoteUrl", "thumbUrl", "localUriString", "width", "height", "isOrigin")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "fileName")

  private val longAdapter: JsonAdapter<Long> =
      moshi.adapter(Long::class.java, emptySet(), "fileSize")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "width")

  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "isOrigin")

  public override fun fromJson(reader: JsonReader): DanmakuImageMsgBean {
    var fileName: String? = null
    var fileSize: Long? = 0L
    var remoteUrl: String? = null
    var thumbUrl: String? = null
    var localUriString: String? = null
    var width: Int? = 0
    var height: Int? = 0
    var isOrigin: Boolean? = false
    // Starts with all 32 bits set. Bit i stands for constructor parameter i, and a bit still set
    // tells the defaults constructor to use that parameter's default. For example, an object that
    // carries only fileName and width clears bits 0 and 5, which leaves 0xffffffde.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fileName = stringAdapter.fromJson(reader)
          // An explicit JSON null is rejected for every property, because none of them is
          // nullable; a missing key is not an error.
          if (fileName == null) {
            throw Util.unexpectedNull("fileName", "fileName", reader)
          }
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          fileSize = longAdapter.fromJson(reader)
          if (fileSize == null) {
            throw Util.unexpectedNull("fileSize", "fileSize", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          remoteUrl = stringAdapter.fromJson(reader)
          if (remoteUrl == null) {
            throw Util.unexpectedNull("remoteUrl", "remoteUrl", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          thumbUrl = stringAdapter.fromJson(reader)
          if (thumbUrl == null) {
            throw Util.unexpectedNull("thumbUrl", "thumbUrl", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          localUriString = stringAdapter.fromJson(reader)
          if (localUriString == null) {
            throw Util.unexpectedNull("localUriString", "localUriString", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          width = intAdapter.fromJson(reader)
          if (width == null) {
            throw Util.unexpectedNull("width", "width", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          height = intAdapter.fromJson(reader)
          if (height == null) {
            throw Util.unexpectedNull("height", "height", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          isOrigin = booleanAdapter.fromJson(reader)
          if (isOrigin == null) {
            throw Util.unexpectedNull("isOrigin", "isOrigin", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xffffff00 means bits 0 to 7 have all been cleared, so each of the eight keys appeared at
    // least once. A repeated key just overwrites its local and clears the same bit again.
    return if (mask0 == 0xffffff00.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      DanmakuImageMsgBean(
          fileName as String,
          fileSize!!,
          remoteUrl as String,
          thumbUrl as String,
          localUriString as String,
          width!!,
          height!!,
          isOrigin!!)
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<DanmakuImageMsgBean> = this.constructorRef ?:
        DanmakuImageMsgBean::class.java.getDeclaredConstructor(String::class.java, Long::class.java,
            String::class.java, String::class.java, String::class.java, Int::class.java,
            Int::class.java, Boolean::class.java, Int::class.java, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the eight values, then the mask, then null for the trailing marker
      // parameter. In the fileName-and-width example, the other six parameters take their declared
      // defaults.
      localConstructor.newInstance(
          fileName,
          fileSize,
          remoteUrl,
          thumbUrl,
          localUriString,
          width,
          height,
          isOrigin,
          mask0,
          null
      )
    }
  }

  /**
   * Writes every property, empty strings and zero sizes included, so output read back by fromJson
   * takes the direct-constructor path.
   */
  public override fun toJson(writer: JsonWriter, value_: DanmakuImageMsgBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileName")
    stringAdapter.toJson(writer, value_.fileName)
    writer.name("fileSize")
    longAdapter.toJson(writer, value_.fileSize)
    writer.name("remoteUrl")
    stringAdapter.toJson(writer, value_.remoteUrl)
    writer.name("thumbUrl")
    stringAdapter.toJson(writer, value_.thumbUrl)
    writer.name("localUriString")
    stringAdapter.toJson(writer, value_.localUriString)
    writer.name("width")
    intAdapter.toJson(writer, value_.width)
    writer.name("height")
    intAdapter.toJson(writer, value_.height)
    writer.name("isOrigin")
    booleanAdapter.toJson(writer, value_.isOrigin)
    writer.endObject()
  }

  /**
   * The capacity of 41 is the exact length of the result: 21 for the prefix, 19 for the class name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("DanmakuImageMsgBean").append(')') }
}
