/*
 * Converts SingleLocationOptionBean to and from a JSON object with eight keys using Moshi.
 * fromJson records which of extraParam, version and validityPeriod were present in bits of a mask,
 * builds the bean through either the plain constructor or a reflected defaults constructor, then
 * assigns the other five mutable properties only when their keys appeared. toJson always writes
 * all eight keys. The reflected constructor is looked up once and cached for later calls.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class SingleLocationOptionBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<SingleLocationOptionBean>() {
  /**
   * The order of these names sets the selectName indices 0 to 7 used in fromJson, so reordering
   * them means renumbering those branches.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of(
        "extraParam",
        "version",
        "validityPeriod",
        "interval",
        "mode",
        "requestLocationTimeoutSec",
        "source",
        "type",
    )

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "extraParam")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "validityPeriod")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "interval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "mode")

  /**
   * Volatile so a constructor cached by one thread is seen by other threads that parse later.
   */
  @Volatile
  private var constructorRef: Constructor<SingleLocationOptionBean>? = null

  public override fun fromJson(reader: JsonReader): SingleLocationOptionBean {
    var extraParam: String? = null
    var version: String? = null
    var validityPeriod: Int? = null
    var interval: Long? = null
    var mode: Int? = null
    var requestLocationTimeoutSec: Int? = null
    var source: String? = null
    var type: String? = null
    // All bits start set; bits 0, 1 and 2 are cleared when extraParam, version and validityPeriod
    // are read, and each bit still set tells the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are dropped along with their values.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          extraParam = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("extraParam",
              "extraParam", reader)
          mask0 = mask0 and 0x1u.inv().toInt()
        }
        1 -> {
          version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
              "version", reader)
          mask0 = mask0 and 0x2u.inv().toInt()
        }
        2 -> {
          // A JSON null is accepted here and still clears the bit, so an explicit null replaces
          // the constructor default.
          validityPeriod = nullableIntAdapter.fromJson(reader)
          mask0 = mask0 and 0x4u.inv().toInt()
        }
        // Keys 3 to 7 leave the mask alone because they are not constructor parameters; they are
        // applied after construction.
        3 -> interval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
            "interval", reader)
        4 -> mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
        5 -> requestLocationTimeoutSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("requestLocationTimeoutSec",
            "requestLocationTimeoutSec", reader)
        6 -> source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source",
            "source", reader)
        7 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
            reader)
      }
    }
    reader.endObject()
    val localConstructor: Constructor<SingleLocationOptionBean>? = constructorRef
    // 0xfffffff8 means all three low bits were cleared, so every constructor key was present; with
    // only extraParam present the mask is 0xfffffffe and the defaults path fills in version and
    // validityPeriod.
    val result: SingleLocationOptionBean = if (mask0 == 0xfffffff8.toInt()) {
      // The non-null assertions hold here because the extraParam and version branches throw on
      // null before clearing their bits.
      SingleLocationOptionBean(
          extraParam = extraParam!!,
          version = version!!,
          validityPeriod = validityPeriod)
    } else {
// Reflection lookup we only bother doing this once per adapter
      val localConstructor0: Constructor<SingleLocationOptionBean> = localConstructor ?:
          SingleLocationOptionBean::class.java.getDeclaredConstructor(String::class.java,
              String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        constructorRef = it
      }
      // The mask goes in as the int argument, followed by null in the marker slot.
      localConstructor0.newInstance(
          extraParam,
          version,
          validityPeriod,
          mask0,
// DefaultConstructorMarker
          null)
    }
    // A key absent from the JSON keeps whatever value the constructor gave that property.
    result.apply {
      this.interval = interval ?: this.interval
      this.mode = mode ?: this.mode
      this.requestLocationTimeoutSec = requestLocationTimeoutSec ?: this.requestLocationTimeoutSec
      this.source = source ?: this.source
      this.type = type ?: this.type
    }
    return result
  }

  public override fun toJson(writer: JsonWriter, value: SingleLocationOptionBean?): Unit {
    // Null is rejected here; callers that need to write null must use nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // validityPeriod is written even when it is null.
    writer.beginObject()
    writer.name("extraParam")
    stringAdapter.toJson(writer, value.extraParam)
    writer.name("version")
    stringAdapter.toJson(writer, value.version)
    writer.name("validityPeriod")
    nullableIntAdapter.toJson(writer, value.validityPeriod)
    writer.name("interval")
    longAdapter.toJson(writer, value.interval)
    writer.name("mode")
    intAdapter.toJson(writer, value.mode)
    writer.name("requestLocationTimeoutSec")
    intAdapter.toJson(writer, value.requestLocationTimeoutSec)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SingleLocationOptionBean").append(')')
      }
}
