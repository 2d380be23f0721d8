/*
 * Converts OverturnInfoBean to and from a JSON object whose only known key is type. fromJson walks
 * the keys and records in a bit mask which constructor parameters it saw. It then calls either the
 * plain constructor or a cached reflective constructor that applies the Kotlin default. toJson
 * always writes the type key.
 */
package app.renratec.bind.exchange.push.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class OverturnInfoBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<OverturnInfoBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Looked up the first time the default path runs and reused after that; volatile so a
   * constructor stored by one thread is visible to others.
   */
  @Volatile
  private var constructorRef: Constructor<OverturnInfoBean>? = null

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("OverturnInfoBean").append(')') }

  public override fun fromJson(reader: JsonReader): OverturnInfoBean {
    var type: String? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type",
              reader)
          // Clearing bit 0 marks type as supplied; a JSON null for type throws above and never
          // reaches this line.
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
    // Example: {"type":"x"} leaves mask0 at 0xfffffffe and takes this branch. {} leaves it at -1,
    // so the synthetic constructor sees bit 0 set and type becomes the empty default.
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters present: call the constructor directly
      return OverturnInfoBean(
        type = type!!
      )
    } else {
      // Some parameters absent: use the synthetic constructor that fills in defaults by mask
      @Suppress("UNCHECKED_CAST")
      val constructorRef = this.constructorRef ?: 
          OverturnInfoBean::class.java.getDeclaredConstructor(String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it
        }
      return constructorRef.newInstance(type, mask0, null)
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OverturnInfoBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    stringAdapter.toJson(writer, value_.type)
    writer.endObject()
  }
}
