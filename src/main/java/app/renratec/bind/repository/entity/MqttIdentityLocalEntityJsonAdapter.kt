/*
 * Reads and writes MqttIdentityLocalEntity as a JSON object with a single response key, handing
 * the nested value to Moshi's adapter for MqttIdentityResponse. fromJson tracks in mask0 whether
 * the key appeared and then calls either the plain constructor or the cached defaults constructor.
 * toJson always writes the key.
 */
package app.renratec.bind.repository.entity

import app.renratec.bind.repository.response.MqttIdentityResponse
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class MqttIdentityLocalEntityJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MqttIdentityLocalEntity>() {
  private val options: JsonReader.Options = JsonReader.Options.of("response")

  private val responseAdapter: JsonAdapter<MqttIdentityResponse?> =
      moshi.adapter(MqttIdentityResponse::class.java, emptySet(), "response")

  @Volatile
  private var constructorRef: Constructor<MqttIdentityLocalEntity>? = null

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MqttIdentityLocalEntity").append(')')
  }

  override fun fromJson(reader: JsonReader): MqttIdentityLocalEntity {
    var response: MqttIdentityResponse? = null
    // Bit 0 is cleared when response is read, so 0xfffffffe means present and -1 means absent.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          response = responseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Skipping both the name and its value keeps the reader aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    if (mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return MqttIdentityLocalEntity(
          response = response
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST", "RedundantSuppression")
      val localConstructor = constructorRef ?:
          MqttIdentityLocalEntity::class.java.getDeclaredConstructor(MqttIdentityResponse::class.java,
          Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
          constructorRef = it
        }
      // This is reached only when response was missing; mask0 of -1 tells the defaults constructor
      // to use the declared default, which is null, so the result matches a JSON null.
      return localConstructor.newInstance(
          response, // response: MqttIdentityResponse? -> MqttIdentityResponse?
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MqttIdentityLocalEntity?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("response")
    responseAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
