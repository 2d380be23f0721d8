/*
 * Converts PaymentMethod to and from a twelve-key JSON object through Moshi. fromJson reads keys
 * in any order into nullable locals and then calls the constructor directly, because no field is
 * tracked by a defaults mask and no reflection is used. Nine fields must be present and non-null,
 * while key, rootCertSn and appCertSn may be null or absent. toJson writes all twelve keys in the
 * same order as the options list.
 */
package app.renratec.bind.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class PaymentMethodJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PaymentMethod>() {
  /**
   * Branch numbers in fromJson are positions in this list, so both must change together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "desc", "type",
      "appid", "mchId", "key", "rootCertSn", "appCertSn", "created", "update", "status")

  /**
   * Shared by id and status.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "id")

  /**
   * Non-null adapter shared by the six required string fields; the field name passed is only that
   * of the first.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * A separate nullable adapter, so an explicit JSON null is accepted for key, rootCertSn and
   * appCertSn.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "key")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("PaymentMethod").append(')')
  }

  override fun fromJson(reader: JsonReader): PaymentMethod {
    // Every local starts null, so for a required field a null after the loop means its key never
    // appeared.
    var id: Int? = null
    var name: String? = null
    var desc: String? = null
    var type: String? = null
    var appid: String? = null
    var mchId: String? = null
    var key: String? = null
    var rootCertSn: String? = null
    var appCertSn: String? = null
    var created: String? = null
    var update: String? = null
    var status: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null for a required field throws here with unexpectedNull, while an absent
          // key throws later with missingProperty, so the two cases are reported differently. A
          // repeated key simply overwrites the earlier value.
          id = intAdapter.fromJson(reader)
          if (id == null) {
            throw Util.unexpectedNull("id", "id", reader)
          }
        }
        1 -> {
          name = stringAdapter.fromJson(reader)
          if (name == null) {
            throw Util.unexpectedNull("name", "name", reader)
          }
        }
        2 -> {
          desc = stringAdapter.fromJson(reader)
          if (desc == null) {
            throw Util.unexpectedNull("desc", "desc", reader)
          }
        }
        3 -> {
          type = stringAdapter.fromJson(reader)
          if (type == null) {
            throw Util.unexpectedNull("type", "type", reader)
          }
        }
        4 -> {
          appid = stringAdapter.fromJson(reader)
          if (appid == null) {
            throw Util.unexpectedNull("appid", "appid", reader)
          }
        }
        5 -> {
          mchId = stringAdapter.fromJson(reader)
          if (mchId == null) {
            throw Util.unexpectedNull("mchId", "mchId", reader)
          }
        }
        // No null check here: an explicit null and a missing key both leave the value null, so the
        // built object cannot tell them apart.
        6 -> key = nullableStringAdapter.fromJson(reader)
        7 -> rootCertSn = nullableStringAdapter.fromJson(reader)
        8 -> appCertSn = nullableStringAdapter.fromJson(reader)
        9 -> {
          created = stringAdapter.fromJson(reader)
          if (created == null) {
            throw Util.unexpectedNull("created", "created", reader)
          }
        }
        10 -> {
          update = stringAdapter.fromJson(reader)
          if (update == null) {
            throw Util.unexpectedNull("update", "update", reader)
          }
        }
        11 -> {
          status = intAdapter.fromJson(reader)
          if (status == null) {
            throw Util.unexpectedNull("status", "status", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Keys not in options are consumed together with their values, so reading continues at
          // the next key instead of failing.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Required fields are checked in parameter order, so when several are missing, the first one
    // in that order, for example id before name, is the one reported.
    return PaymentMethod(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        desc = desc ?: throw Util.missingProperty("desc", "desc", reader),
        type = type ?: throw Util.missingProperty("type", "type", reader),
        appid = appid ?: throw Util.missingProperty("appid", "appid", reader),
        mchId = mchId ?: throw Util.missingProperty("mchId", "mchId", reader),
        key = key,
        rootCertSn = rootCertSn,
        appCertSn = appCertSn,
        created = created ?: throw Util.missingProperty("created", "created", reader),
        update = update ?: throw Util.missingProperty("update", "update", reader),
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: PaymentMethod?) {
    // Null input throws rather than being written as JSON null; wrap the adapter with nullSafe()
    // to write nulls.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    intAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("desc")
    stringAdapter.toJson(writer, value.desc)
    writer.name("type")
    stringAdapter.toJson(writer, value.type)
    writer.name("appid")
    stringAdapter.toJson(writer, value.appid)
    writer.name("mchId")
    stringAdapter.toJson(writer, value.mchId)
    writer.name("key")
    nullableStringAdapter.toJson(writer, value.key)
    writer.name("rootCertSn")
    nullableStringAdapter.toJson(writer, value.rootCertSn)
    writer.name("appCertSn")
    nullableStringAdapter.toJson(writer, value.appCertSn)
    writer.name("created")
    stringAdapter.toJson(writer, value.created)
    writer.name("update")
    stringAdapter.toJson(writer, value.update)
    writer.name("status")
    intAdapter.toJson(writer, value.status)
    writer.endObject()
  }
}
