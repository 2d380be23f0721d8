/*
 * Moshi adapter that reads and writes SafeGuardIndexUpdateBean. fromJson gathers the two known
 * fields, skips others, and records in a bit mask which fields appeared; when both appear it calls
 * the constructor directly, otherwise it calls Kotlin's defaults constructor through reflection so
 * that missing fields get their declared defaults.
 */
package app.renratec.bind.singleton.liveactivity

import app.renratec.bind.util.account.bean.IndexUpdateMobileBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * JsonAdapter for [SafeGuardIndexUpdateBean].
 */
class SafeGuardIndexUpdateBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SafeGuardIndexUpdateBean>() {
  /**
   * Index order here must match the when branches: 0 is externalStreet, 1 is coupleMobile.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("externalStreet", "coupleMobile")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "externalStreet")

  private val mobileBeanAdapter: JsonAdapter<IndexUpdateMobileBean?> =
      moshi.adapter(IndexUpdateMobileBean::class.java, emptySet(), "coupleMobile")

  @Volatile
  private var constructorCache: Constructor<SafeGuardIndexUpdateBean>? = null

  override fun fromJson(reader: JsonReader): SafeGuardIndexUpdateBean {
    var externalStreet: String? = null
    var coupleMobile: IndexUpdateMobileBean? = null
    // Starts as all bits set; each field read clears its bit (bit 0 for externalStreet, bit 1 for
    // coupleMobile), and a bit still set tells the defaults constructor to use that parameter's
    // default.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // externalStreet
          externalStreet = stringAdapter.fromJson(reader)
          // An explicit JSON null for the street is rejected because the property is non-null,
          // whereas an absent key falls back to the empty default.
          if (externalStreet == null) {
            throw Util.unexpectedNull("externalStreet", "externalStreet", reader)
          }
          mask0 = mask0 and (1).inv()
        }
        1 -> {
          // coupleMobile
          coupleMobile = mobileBeanAdapter.fromJson(reader)
          // A JSON null for coupleMobile is accepted and still clears the bit, so the value stays
          // null rather than taking the default.
          mask0 = mask0 and (2).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Equal only when bits 0 and 1 were both cleared, meaning both keys were present.
    if (mask0 == 0xfffffffc.toInt()) {
      @Suppress("UNCHECKED_CAST")
      return SafeGuardIndexUpdateBean(
        externalStreet as String,
        coupleMobile
      )
    }
    // The reflective lookup runs once and is cached; the volatile field lets other threads see the
    // cached constructor.
    val localConstructor: Constructor<SafeGuardIndexUpdateBean> =
        this.constructorCache ?:
            SafeGuardIndexUpdateBean::class.java.getDeclaredConstructor(String::class.java,
            IndexUpdateMobileBean::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorCache = it }
    return localConstructor.newInstance(
        externalStreet,
        coupleMobile,
        mask0,
        null
    )
  }

  /**
   * Always writes both keys, including coupleMobile when it is null.
   */
  override fun toJson(writer: JsonWriter, value_: SafeGuardIndexUpdateBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("externalStreet")
    stringAdapter.toJson(writer, value_.externalStreet)
    writer.name("coupleMobile")
    mobileBeanAdapter.toJson(writer, value_.coupleMobile)
    writer.endObject()
  }

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("SafeGuardIndexUpdateBean").append(')')
  }
}
