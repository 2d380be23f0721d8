/*
 * Converts CookieBean objects to and from a JSON object with nine fixed keys using Moshi. fromJson
 * reads the keys in any order into local holders and skips unknown keys. It then starts from a
 * fresh CookieBean and overwrites only the fields that appeared. toJson writes all nine keys in
 * one fixed order from the bean's current fields. expiresAt, the three booleans and path reject
 * JSON null, while domain, name and value accept it.
 */
package app.renratec.bind.framework.network.cookie

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CookieBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CookieBean>() {
  /**
   * selectName returns the position of a key in this list, so branches 0 to 8 in fromJson depend
   * on this exact order; -1 means the key is not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("domain", "expiresAt",
      "hostOnly", "httpOnly", "name", "path", "persistent", "secure", "value")

  /**
   * Shared by domain, name and value, whose null results are kept as they are.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "domain")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(),
      "expiresAt")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "hostOnly")

  /**
   * Used only for path; unlike the shared string adapter, a null read through it throws.
   */
  private val pathAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "path")

  override fun toString(): String = buildString(32) {
      append("GeneratedJsonAdapter(").append("CookieBean").append(')') }

  override fun fromJson(reader: JsonReader): CookieBean {
    // The three *Set flags let an explicit JSON null overwrite the bean's default, which a null
    // holder alone could not show. For the other fields, null simply means the key was absent,
    // since a JSON null there throws.
    var domainSet: Boolean = false
    var domainValue: String? = null
    var expiresAtValue: Long? = null
    var hostOnlyValue: Boolean? = null
    var httpOnlyValue: Boolean? = null
    var nameSet: Boolean = false
    var nameValue: String? = null
    var pathValue: String? = null
    var persistentValue: Boolean? = null
    var secureValue: Boolean? = null
    var valueSet: Boolean = false
    var valueValue: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // domain
          domainValue = stringAdapter.fromJson(reader)
          domainSet = true
        }
        1 -> {
          // expiresAt
          expiresAtValue = longAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("expiresAt", "expiresAt", reader)
        }
        2 -> {
          // hostOnly
          hostOnlyValue = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("hostOnly", "hostOnly", reader)
        }
        3 -> {
          // httpOnly
          httpOnlyValue = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("httpOnly", "httpOnly", reader)
        }
        4 -> {
          // name
          nameValue = stringAdapter.fromJson(reader)
          nameSet = true
        }
        5 -> {
          // path
          pathValue = pathAdapter.fromJson(reader) ?: throw Util.unexpectedNull("path", "path", reader)
        }
        6 -> {
          // persistent
          persistentValue = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("persistent", "persistent", reader)
        }
        7 -> {
          // secure
          secureValue = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("secure", "secure", reader)
        }
        8 -> {
          // value
          valueValue = stringAdapter.fromJson(reader)
          valueSet = true
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, nested objects and arrays included, leaving the
          // reader at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"name":null} sets name to null, while {} leaves name, and every other field, at
    // CookieBean's own defaults.
    return CookieBean().apply {
      if (domainSet) {
        this.domain = domainValue
      }
      this.expiresAt = expiresAtValue ?: this.expiresAt
      this.hostOnly = hostOnlyValue ?: this.hostOnly
      this.httpOnly = httpOnlyValue ?: this.httpOnly
      if (nameSet) {
        this.name = nameValue
      }
      this.path = pathValue ?: this.path
      this.persistent = persistentValue ?: this.persistent
      this.secure = secureValue ?: this.secure
      if (valueSet) {
        this.value = valueValue
      }
    }
  }

  override fun toJson(writer: JsonWriter, value_: CookieBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every field is written, so a bean read from partial JSON is written back with its defaults
    // filled in.
    writer.beginObject()
    writer.name("domain")
    stringAdapter.toJson(writer, value_.domain)
    writer.name("expiresAt")
    longAdapter.toJson(writer, value_.expiresAt)
    writer.name("hostOnly")
    booleanAdapter.toJson(writer, value_.hostOnly)
    writer.name("httpOnly")
    booleanAdapter.toJson(writer, value_.httpOnly)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("path")
    pathAdapter.toJson(writer, value_.path)
    writer.name("persistent")
    booleanAdapter.toJson(writer, value_.persistent)
    writer.name("secure")
    booleanAdapter.toJson(writer, value_.secure)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.endObject()
  }
}
