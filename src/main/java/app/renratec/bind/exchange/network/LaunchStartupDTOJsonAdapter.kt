/*
 * Converts LaunchStartupDTO to and from a JSON object whose fourteen keys match its fourteen
 * string properties. Reading matches each key against a fixed option table and keeps the values in
 * local nullable variables. The object is built only after the whole JSON object has been
 * consumed, so a missing key is found only once the end is reached. Writing emits every property
 * in a fixed order through one shared string adapter. Both directions reject null: a JSON null
 * value, an absent key, or a null object passed to toJson each throws.
 */
package app.renratec.bind.exchange.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LaunchStartupDTOJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LaunchStartupDTO>() {
  /**
   * The position of each name here is the index that selectName returns, so this list must stay in
   * step with the numbered branches in fromJson; for example, the key "brand" yields 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("platform",
      "manufacturer", "brand", "model", "osVersion", "osApiVersion", "uosName", "uosVersion",
      "channel", "appVersion", "appVersionName", "imei", "androidId", "deviceInfo")

  /**
   * One string adapter serves every property, since all fourteen are non-null Strings.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "platform")

  override fun fromJson(reader: JsonReader): LaunchStartupDTO {
    // Each local stays null until its key is read, and a key seen twice keeps the later value.
    var platform: String? = null
    var manufacturer: String? = null
    var brand: String? = null
    var model: String? = null
    var osVersion: String? = null
    var osApiVersion: String? = null
    var uosName: String? = null
    var uosVersion: String? = null
    var channel: String? = null
    var appVersion: String? = null
    var appVersionName: String? = null
    var imei: String? = null
    var androidId: String? = null
    var deviceInfo: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null throws at once instead of waiting for the missing-key check, so a
        // null value and an absent key are reported differently.
        0 -> platform = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("platform",
            "platform", reader)

        1 -> manufacturer = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("manufacturer",
            "manufacturer", reader)

        2 -> brand = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("brand", "brand",
            reader)

        3 -> model = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("model", "model",
            reader)

        4 -> osVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osVersion",
            "osVersion", reader)

        5 -> osApiVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("osApiVersion",
            "osApiVersion", reader)

        6 -> uosName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uosName",
            "uosName", reader)

        7 -> uosVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uosVersion",
            "uosVersion", reader)

        8 -> channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel",
            "channel", reader)

        9 -> appVersion = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersion",
            "appVersion", reader)

        10 -> appVersionName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("appVersionName",
            "appVersionName", reader)

        11 -> imei = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("imei", "imei",
            reader)

        12 -> androidId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("androidId",
            "androidId", reader)

        13 -> deviceInfo = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("deviceInfo",
            "deviceInfo", reader)

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName has already consumed the name, so this drops the value that follows it,
          // whether that value is a scalar, an array or a nested object.
          reader.skipValue()
        }
      }
    }
    // Closing the object first means unknown keys after the last known one are skipped too; absent
    // keys are detected only after this.
    reader.endObject()
    // Each elvis throws missingProperty, and the keys are checked in declaration order, so the
    // first absent key is the one reported; for example, JSON lacking both model and imei reports
    // model.
    return LaunchStartupDTO(
        platform = platform ?: throw Util.missingProperty("platform", "platform", reader),
        manufacturer = manufacturer ?: throw Util.missingProperty("manufacturer", "manufacturer",
            reader),
        brand = brand ?: throw Util.missingProperty("brand", "brand", reader),
        model = model ?: throw Util.missingProperty("model", "model", reader),
        osVersion = osVersion ?: throw Util.missingProperty("osVersion", "osVersion", reader),
        osApiVersion = osApiVersion ?: throw Util.missingProperty("osApiVersion", "osApiVersion",
            reader),
        uosName = uosName ?: throw Util.missingProperty("uosName", "uosName", reader),
        uosVersion = uosVersion ?: throw Util.missingProperty("uosVersion", "uosVersion", reader),
        channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
        appVersion = appVersion ?: throw Util.missingProperty("appVersion", "appVersion", reader),
        appVersionName = appVersionName ?: throw Util.missingProperty("appVersionName",
            "appVersionName", reader),
        imei = imei ?: throw Util.missingProperty("imei", "imei", reader),
        androidId = androidId ?: throw Util.missingProperty("androidId", "androidId", reader),
        deviceInfo = deviceInfo ?: throw Util.missingProperty("deviceInfo", "deviceInfo", reader)
    )
  }

  /**
   * The parameter is nullable because the JsonAdapter signature makes it so, but a null here
   * throws instead of writing a JSON null.
   */
  override fun toJson(writer: JsonWriter, value_: LaunchStartupDTO?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Keys are written in the same order as the option table, and every property is always written
    // because none can be null.
    writer.beginObject()
    writer.name("platform")
    stringAdapter.toJson(writer, value_.platform)
    writer.name("manufacturer")
    stringAdapter.toJson(writer, value_.manufacturer)
    writer.name("brand")
    stringAdapter.toJson(writer, value_.brand)
    writer.name("model")
    stringAdapter.toJson(writer, value_.model)
    writer.name("osVersion")
    stringAdapter.toJson(writer, value_.osVersion)
    writer.name("osApiVersion")
    stringAdapter.toJson(writer, value_.osApiVersion)
    writer.name("uosName")
    stringAdapter.toJson(writer, value_.uosName)
    writer.name("uosVersion")
    stringAdapter.toJson(writer, value_.uosVersion)
    writer.name("channel")
    stringAdapter.toJson(writer, value_.channel)
    writer.name("appVersion")
    stringAdapter.toJson(writer, value_.appVersion)
    writer.name("appVersionName")
    stringAdapter.toJson(writer, value_.appVersionName)
    writer.name("imei")
    stringAdapter.toJson(writer, value_.imei)
    writer.name("androidId")
    stringAdapter.toJson(writer, value_.androidId)
    writer.name("deviceInfo")
    stringAdapter.toJson(writer, value_.deviceInfo)
    writer.endObject()
  }

  /**
   * The capacity 38 is the exact length of the result: 21 characters for "GeneratedJsonAdapter(",
   * 16 for "LaunchStartupDTO" and 1 for ")".
   */
  override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("LaunchStartupDTO").append(')')
    }
}
