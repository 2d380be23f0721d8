/*
 * Converts OnlineOperatorPolicyConfigActionBean to and from a JSON object through Moshi. fromJson
 * reads keys by their index in options, decoding strings with stringAdapter and isForce with
 * booleanAdapter. It rejects an explicit JSON null for any field and skips unknown keys. A bit
 * mask records which of the twelve fields were present. When all were present, the public
 * constructor is called; otherwise the Kotlin defaults constructor is looked up once by reflection
 * and cached in constructorRef. toJson writes all twelve fields in declaration order.
 */
package app.renratec.bind.framework.config.operatingsystem

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "REDUNDANT_VISIBILITY_MODIFIER", "PropertyName", "LocalVariableName")
public class OnlineOperatorPolicyConfigActionBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OnlineOperatorPolicyConfigActionBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("sourceType", "sourceUrl", "title", "type", "mid",
      "data", "dataDicString", "appId", "adId", "isForce", "funcItem", "taskId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
     kotlin.collections.emptySet(), "sourceType")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
     kotlin.collections.emptySet(), "isForce")

  /**
   * Volatile so a constructor stored by one thread is seen by others; two threads racing here only
   * run the lookup twice.
   */
  @Volatile
  private var constructorRef: Constructor<OnlineOperatorPolicyConfigActionBean>? = null

  public override fun toString(): String = buildString(58) {
    append("GeneratedJsonAdapter(").append("OnlineOperatorPolicyConfigActionBean").append(')')
  }

  public override fun fromJson(reader: JsonReader): OnlineOperatorPolicyConfigActionBean {
    var sourceType: String? = null
    var sourceUrl: String? = null
    var title: String? = null
    var type: String? = null
    var mid: String? = null
    var data: String? = null
    var dataDicString: String? = null
    var appId: String? = null
    var adId: String? = null
    // isForce starts as false rather than null, but the mask, not this value, decides whether the
    // default is used.
    var isForce: Boolean? = false
    var funcItem: String? = null
    var taskId: String? = null
    // Each of the low twelve bits stands for one parameter in declaration order; all start at 1,
    // meaning absent, and reading field i clears bit i.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // An unmatched key is skipped together with its value, so extra fields do not fail the
          // read.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          sourceType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceType",
              "sourceType", reader)
          // -2 is the inverse of 1 and clears bit 0 for sourceType; later fields use -3, -5, -9
          // and so on, the inverse of 1 shl i.
          mask0 = mask0 and -2
        }
        1 -> {
          sourceUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("sourceUrl",
              "sourceUrl", reader)
          mask0 = mask0 and -3
        }
        2 -> {
          title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
              reader)
          mask0 = mask0 and -5
        }
        3 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask0 = mask0 and -9
        }
        4 -> {
          mid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mid", "mid", reader)
          mask0 = mask0 and -17
        }
        5 -> {
          data = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_", "data", reader)
          mask0 = mask0 and -33
        }
        6 -> {
          dataDicString = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataDicString",
              "dataDicString", reader)
          mask0 = mask0 and -65
        }
        7 -> {
          appId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appId", "appId",
              reader)
          mask0 = mask0 and -129
        }
        8 -> {
          adId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("adId", "adId", reader)
          mask0 = mask0 and -257
        }
        9 -> {
          isForce = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isForce", "isForce",
              reader)
          mask0 = mask0 and -513
        }
        10 -> {
          funcItem = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("funcItem",
              "funcItem", reader)
          mask0 = mask0 and -1025
        }
        11 -> {
          taskId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("taskId", "taskId",
              reader)
          mask0 = mask0 and -2049
        }
      }
    }
    reader.endObject()
    // 0xfffff000 means all twelve low bits are cleared, so every field appeared, and each !! is
    // backed by a stored non-null value. Example: input missing only title leaves bit 2 set, so
    // mask0 is 0xfffff004 and the else branch runs.
    return if (mask0 == 0xfffff000.toInt()) {
      OnlineOperatorPolicyConfigActionBean(
        sourceType = sourceType!!,
        sourceUrl = sourceUrl!!,
        title = title!!,
        type = type!!,
        mid = mid!!,
        data = data!!,
        dataDicString = dataDicString!!,
        appId = appId!!,
        adId = adId!!,
        isForce = isForce!!,
        funcItem = funcItem!!,
        taskId = taskId!!,
      )
    } else {
      // The parameter types match the defaults constructor: the twelve properties, then the Int
      // mask, then the marker type.
      val localConstructor: Constructor<OnlineOperatorPolicyConfigActionBean> = this.constructorRef ?:
          OnlineOperatorPolicyConfigActionBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          Boolean::class.javaPrimitiveType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask0 tells that constructor which arguments to replace by their defaults, so the nulls
      // held for absent strings are not used. The trailing null fills the marker parameter.
      localConstructor.newInstance(
          sourceType,
          sourceUrl,
          title,
          type,
          mid,
          data,
          dataDicString,
          appId,
          adId,
          isForce,
          funcItem,
          taskId,
          mask0,
          null
      )
    }
  }

  /**
   * Every property of the bean is non-null, so each field is always written as a value; only a
   * null bean is refused.
   */
  public override fun toJson(writer: JsonWriter, value_: OnlineOperatorPolicyConfigActionBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("sourceType")
    stringAdapter.toJson(writer, value_.sourceType)
    writer.name("sourceUrl")
    stringAdapter.toJson(writer, value_.sourceUrl)
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.name("mid")
    stringAdapter.toJson(writer, value_.mid)
    writer.name("data")
    stringAdapter.toJson(writer, value_.data)
    writer.name("dataDicString")
    stringAdapter.toJson(writer, value_.dataDicString)
    writer.name("appId")
    stringAdapter.toJson(writer, value_.appId)
    writer.name("adId")
    stringAdapter.toJson(writer, value_.adId)
    writer.name("isForce")
    booleanAdapter.toJson(writer, value_.isForce)
    writer.name("funcItem")
    stringAdapter.toJson(writer, value_.funcItem)
    writer.name("taskId")
    stringAdapter.toJson(writer, value_.taskId)
    writer.endObject()
  }
}
