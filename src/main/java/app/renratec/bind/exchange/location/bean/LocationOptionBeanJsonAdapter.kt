/*
 * Converts between JSON objects and LocationOptionBean with Moshi, reading nine named keys and
 * writing all nine back in a fixed order. fromJson records in a bitmask which keys it met. If
 * every key was present, it calls the plain constructor. Otherwise it uses a reflected constructor
 * that also takes the mask, so the bean's own defaults fill the gaps. That constructor is looked
 * up once and kept in a field shared across calls.
 */
package app.renratec.bind.exchange.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

class LocationOptionBeanJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<LocationOptionBean>() {
  /**
   * Index order here matches the when branches in fromJson and the mask bits: the key at index n
   * clears bit 1 shl n. compensateReason travels under the all-lowercase key "compensatereason",
   * both when reading and when writing.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "mode", "type",
      "source", "requestLocationTimeoutSec", "triggerLocationSource", "compensatereason",
      "extraParam", "locationId")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "interval")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "mode")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "type")

  /**
   * Unlike stringAdapter, this one lets a JSON null through, so compensateReason and extraParam
   * are the only fields that can end up null.
   */
  private val optionalStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "compensateReason")

  /**
   * Written without locking; threads that race here each look the constructor up and store the
   * same result.
   */
  @Volatile
  private var cachedConstructor: Constructor<LocationOptionBean>? = null

  override fun fromJson(reader: JsonReader): LocationOptionBean {
    var interval: Long? = 0L
    var mode: Int? = 0
    var type: String? = null
    var source: String? = null
    var requestLocationTimeoutSec: Int? = 0
    var triggerLocationSource: String? = null
    var compensateReason: String? = null
    var extraParam: String? = null
    var locationId: String? = null
    // All bits start set and each key read clears its own bit, so a bit still set means that
    // parameter was absent from the JSON.
    var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // A repeated key overwrites the earlier value. An explicit null for this non-nullable
          // field throws instead of falling back to a default.
          interval = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("interval",
              "interval", reader)
          mask = mask and 0x00000001.inv()
        }
        1 -> {
          mode = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("mode", "mode", reader)
          mask = mask and 0x00000002.inv()
        }
        2 -> {
          type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
          mask = mask and 0x00000004.inv()
        }
        3 -> {
          source = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("source", "source",
              reader)
          mask = mask and 0x00000008.inv()
        }
        4 -> {
          requestLocationTimeoutSec = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "requestLocationTimeoutSec", "requestLocationTimeoutSec", reader)
          mask = mask and 0x00000010.inv()
        }
        5 -> {
          triggerLocationSource = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "triggerLocationSource", "triggerLocationSource", reader)
          mask = mask and 0x00000020.inv()
        }
        6 -> {
          compensateReason = optionalStringAdapter.fromJson(reader)
          mask = mask and 0x00000040.inv()
        }
        7 -> {
          extraParam = optionalStringAdapter.fromJson(reader)
          mask = mask and 0x00000080.inv()
        }
        8 -> {
          locationId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("locationId",
              "locationId", reader)
          mask = mask and 0x00000100.inv()
        }
      }
    }
    reader.endObject()
    // ~0x1ff means all nine low bits were cleared, so every placeholder initial value above has
    // been replaced by JSON data.
    return if (mask == 0x000001ff.inv()) {
      LocationOptionBean(
        interval = interval as Long,
        mode = mode as Int,
        type = type as String,
        source = source as String,
        requestLocationTimeoutSec = requestLocationTimeoutSec as Int,
        triggerLocationSource = triggerLocationSource as String,
        compensateReason = compensateReason,
        extraParam = extraParam,
        locationId = locationId as String
      )
    } else {
      // Example: JSON with only interval and mode leaves mask = ~0x3. This constructor takes the
      // nine values plus that mask and a marker, and it uses defaults for parameters whose bit is
      // set, ignoring the placeholders passed for them.
      val localConstructor: Constructor<LocationOptionBean> = this.cachedConstructor ?:
          LocationOptionBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              Int::class.javaPrimitiveType, String::class.java, String::class.java,
              String::class.java, String::class.java, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                  this.cachedConstructor = it
                  }
      localConstructor.newInstance(
          interval,
          mode,
          type,
          source,
          requestLocationTimeoutSec,
          triggerLocationSource,
          compensateReason,
          extraParam,
          locationId,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value: LocationOptionBean?) {
    // Null is rejected rather than written; callers wanting JSON null must wrap the adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("interval")
    longAdapter.toJson(writer, value?.interval)
    writer.name("mode")
    intAdapter.toJson(writer, value?.mode)
    writer.name("type")
    stringAdapter.toJson(writer, value?.type)
    writer.name("source")
    stringAdapter.toJson(writer, value?.source)
    writer.name("requestLocationTimeoutSec")
    intAdapter.toJson(writer, value?.requestLocationTimeoutSec)
    writer.name("triggerLocationSource")
    stringAdapter.toJson(writer, value?.triggerLocationSource)
    writer.name("compensatereason")
    optionalStringAdapter.toJson(writer, value?.compensateReason)
    writer.name("extraParam")
    optionalStringAdapter.toJson(writer, value?.extraParam)
    writer.name("locationId")
    stringAdapter.toJson(writer, value?.locationId)
    writer.endObject()
  }

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("LocationOptionBean").append(')') }
}
