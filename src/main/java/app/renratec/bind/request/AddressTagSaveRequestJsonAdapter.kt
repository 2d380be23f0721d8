/*
 * Converts AddressTagSaveRequest to and from a JSON object with Moshi, accepting the four fields
 * in any order and always writing them in one fixed order. fromJson gathers each field into a
 * local and rejects an explicit null for forSelf, name or icon. It records in mask0 whether
 * primaryId appeared. If it did, the constructor is called directly; otherwise a reflective
 * constructor that applies the declared default is used and cached in constructorRef.
 */
package app.renratec.bind.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * A `JsonAdapter` for [AddressTagSaveRequest] with Moshi.
 */
class AddressTagSaveRequestJsonAdapter(moshi: Moshi) : JsonAdapter<AddressTagSaveRequest>() {
  /**
   * selectName returns an index into this list, so the when branches 0 to 3 in fromJson depend on
   * this order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("forSelf", "primaryId",
      "name", "icon")

  private val forSelfAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "forSelf")

  /**
   * The boxed Int type lets this adapter read and write null, as the nullable primaryId needs.
   */
  private val primaryIdAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "primaryId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

  @Volatile
  private var constructorRef: Constructor<AddressTagSaveRequest>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"AddressTagSaveRequest"})"

  override fun fromJson(reader: JsonReader): AddressTagSaveRequest {
    var forSelf: Boolean? = null
    var primaryId: Int? = null
    var name: String? = null
    var icon: String? = null
    // -1 has every bit set, meaning every defaultable parameter still takes its default; bit 1
    // belongs to primaryId, the parameter at index 1.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          forSelf = forSelfAdapter.fromJson(reader)
          if (forSelf == null) {
            throw Util.unexpectedNull("forSelf", "forSelf", reader)
          }
        }
        1 -> {
          primaryId = primaryIdAdapter.fromJson(reader)
          // The bit is cleared even when the JSON value is null, so an explicit null is passed on
          // as given.
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        3 -> {
          icon = stringAdapter.fromJson(reader)
          if (icon == null) {
            throw Util.unexpectedNull("icon", "icon", reader)
          }
        }
        -1 -> {
          // Unknown name, skip.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If primaryId is absent, mask0 stays -1, not 0xfffffffd, so the reflective branch runs with
    // bit 1 set and primaryId gets its default.
    return if (mask0 == 0xfffffffd.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      AddressTagSaveRequest(
        forSelf = forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
        primaryId = primaryId,
        name = name ?: throw Util.missingProperty("name", "name", reader),
        icon = icon ?: throw Util.missingProperty("icon", "icon", reader)
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor: Constructor<AddressTagSaveRequest> = this.constructorRef ?:
          AddressTagSaveRequest::class.java.getDeclaredConstructor(Boolean::class.javaPrimitiveType,
          Int::class.javaObjectType, String::class.java, String::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it
            }
      // The trailing mask and null marker tell the constructor which parameters take defaults; a
      // missing required field still throws.
      localConstructor.newInstance(
          forSelf ?: throw Util.missingProperty("forSelf", "forSelf", reader),
          primaryId,
          name ?: throw Util.missingProperty("name", "name", reader),
          icon ?: throw Util.missingProperty("icon", "icon", reader),
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: AddressTagSaveRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    writer.beginObject()
    writer.name("forSelf")
    forSelfAdapter.toJson(writer, value_.forSelf)
    writer.name("primaryId")
    primaryIdAdapter.toJson(writer, value_.primaryId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("icon")
    stringAdapter.toJson(writer, value_.icon)
    writer.endObject()
  }
}
