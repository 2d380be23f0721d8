/*
 * Reads and writes AliAgreementSignBean as a JSON object with url and state keys, both nullable
 * strings. fromJson records in a bit mask which keys appeared. When both appeared it calls the
 * constructor directly; otherwise it calls Kotlin's defaults constructor, so any missing key gets
 * its declared default.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class AliAgreementSignBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<AliAgreementSignBean>() {
  private val options: JsonReader.Options = JsonReader.Options.of("url", "state")

  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "url")

  @Volatile
  private var constructorRef: Constructor<AliAgreementSignBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(AliAgreementSignBean)"

  override fun fromJson(reader: JsonReader): AliAgreementSignBean {
    // All bits start set. Reading url clears bit 0 and reading state clears bit 1, even when the
    // JSON value is null, so an explicit null stays null instead of becoming the default.
    var mask0 = -1
    var url: String? = null
    var state: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          url = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          state = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()

    // 0xfffffffc means both bits were cleared. With only url present the mask is 0xfffffffe: bit 1
    // is still set, so the defaults constructor gives state an empty string.
    if (mask0 == 0xfffffffc.toInt()) {
      // Every defaulted property was read, so the primary constructor can be used directly
      return AliAgreementSignBean(url = url, state = state)
    }
    // The reflective constructor is looked up once and cached in a volatile field; if two threads
    // race, the lookup only runs twice.
    var localConstructorRef: Constructor<AliAgreementSignBean>? = constructorRef
    if (localConstructorRef == null) {
      localConstructorRef = AliAgreementSignBean::class.java.getDeclaredConstructor(String::class.java, String::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER)
      constructorRef = localConstructorRef
    }
    return localConstructorRef!!.newInstance(url, state, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value: AliAgreementSignBean?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("url")
    nullableStringAdapter.toJson(writer, value.url)

    writer.name("state")
    nullableStringAdapter.toJson(writer, value.state)

    writer.endObject()
  }
}
