/*
 * Converts a JSON object of eleven integer timing settings into MobileStatusReportTimeConfigEntity
 * and back. While reading, a bit mask records which keys appeared. When all eleven appear, the
 * entity is built directly; otherwise a constructor found by reflection is called with the mask,
 * so each missing property takes its declared default. Writing always emits all eleven keys, and
 * the found constructor is cached in a field that all calls share.
 */
package app.renratec.bind.entity

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MobileStatusReportTimeConfigEntityJsonAdapter(
  moshi: Moshi,
): JsonAdapter<MobileStatusReportTimeConfigEntity>() {
  /**
   * The order of keys here fixes the index selectName returns, so case k in fromJson, entry k and
   * bit k of the mask must all refer to the same property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("screenTimer", "batteryTimer",
      "networkTimer", "screenTimerCheck", "batteryTimerCheck", "networkTimerCheck",
      "screenReceiveReportLimit", "batteryReceiveReportLimit", "chargingReceiveReportLimit",
      "networkReceiveReportLimit", "mqttConnectReportLimit")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "screenTimer")

  @Volatile
  private var constructorRef: Constructor<MobileStatusReportTimeConfigEntity>? = null

  @Suppress("DEPRECATION")
  override fun fromJson(reader: JsonReader): MobileStatusReportTimeConfigEntity {
    // Zero is only a placeholder: a slot whose bit stays set is replaced by the declared default,
    // and a slot whose bit is cleared has been overwritten with the value read.
    var screenTimer: Int? = 0
    var batteryTimer: Int? = 0
    var networkTimer: Int? = 0
    var screenTimerCheck: Int? = 0
    var batteryTimerCheck: Int? = 0
    var networkTimerCheck: Int? = 0
    var screenReceiveReportLimit: Int? = 0
    var batteryReceiveReportLimit: Int? = 0
    var chargingReceiveReportLimit: Int? = 0
    var networkReceiveReportLimit: Int? = 0
    var mqttConnectReportLimit: Int? = 0

     // All bits start set, meaning every property is absent, and reading property k clears bit k;
     // reading only screenTimer and networkTimer clears bits 0 and 2, giving -6.
     var mask = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null fails here instead of falling back to the default; a key given
          // twice keeps its last value and clears the same bit again.
          screenTimer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("screenTimer",
              "screenTimer", reader)
          mask = mask and (1 shl 0).inv()
        }
        1 -> {
          batteryTimer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("batteryTimer",
              "batteryTimer", reader)
          mask = mask and (1 shl 1).inv()
        }
        2 -> {
          networkTimer = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("networkTimer",
              "networkTimer", reader)
          mask = mask and (1 shl 2).inv()
        }
        3 -> {
          screenTimerCheck = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("screenTimerCheck", "screenTimerCheck", reader)
          mask = mask and (1 shl 3).inv()
        }
        4 -> {
          batteryTimerCheck = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("batteryTimerCheck", "batteryTimerCheck", reader)
          mask = mask and (1 shl 4).inv()
        }
        5 -> {
          networkTimerCheck = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("networkTimerCheck", "networkTimerCheck", reader)
          mask = mask and (1 shl 5).inv()
        }
        6 -> {
          screenReceiveReportLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("screenReceiveReportLimit", "screenReceiveReportLimit", reader)
          mask = mask and (1 shl 6).inv()
        }
        7 -> {
          batteryReceiveReportLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("batteryReceiveReportLimit", "batteryReceiveReportLimit", reader)
          mask = mask and (1 shl 7).inv()
        }
        8 -> {
          chargingReceiveReportLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("chargingReceiveReportLimit", "chargingReceiveReportLimit",
              reader)
          mask = mask and (1 shl 8).inv()
        }
        9 -> {
          networkReceiveReportLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("networkReceiveReportLimit", "networkReceiveReportLimit", reader)
          mask = mask and (1 shl 9).inv()
        }
        10 -> {
          mqttConnectReportLimit = intAdapter.fromJson(reader) ?: throw
              Util.unexpectedNull("mqttConnectReportLimit", "mqttConnectReportLimit", reader)
          mask = mask and (1 shl 10).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -1 shl 11 has exactly the low eleven bits clear, so equality means every key was present; a
    // read with only batteryTimer gives mask -3, which fails this test.
    if (mask == 0.inv().shl(11)) {
      // Every value came from the JSON, so the plain constructor is used, and the casts only drop
      // nullability because a null read has already thrown.
      return MobileStatusReportTimeConfigEntity(
        screenTimer = screenTimer as Int,
        batteryTimer = batteryTimer as Int,
        networkTimer = networkTimer as Int,
        screenTimerCheck = screenTimerCheck as Int,
        batteryTimerCheck = batteryTimerCheck as Int,
        networkTimerCheck = networkTimerCheck as Int,
        screenReceiveReportLimit = screenReceiveReportLimit as Int,
        batteryReceiveReportLimit = batteryReceiveReportLimit as Int,
        chargingReceiveReportLimit = chargingReceiveReportLimit as Int,
        networkReceiveReportLimit = networkReceiveReportLimit as Int,
        mqttConnectReportLimit = mqttConnectReportLimit as Int
      )
    } else {
      // The signature looked up is the eleven Int properties, then an Int mask and the marker
      // type, which is the shape Kotlin gives the extra constructor that fills in default
      // arguments.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<MobileStatusReportTimeConfigEntity> =
          this.constructorRef ?:
          MobileStatusReportTimeConfigEntity::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Each set bit makes the constructor ignore the zero passed and use the declared default, so
      // JSON with only batteryTimer 30 yields screenTimer 5, batteryTimer 30 and networkTimer 300;
      // the final null fills the marker parameter.
      return localConstructor.newInstance(
        screenTimer,
        batteryTimer,
        networkTimer,
        screenTimerCheck,
        batteryTimerCheck,
        networkTimerCheck,
        screenReceiveReportLimit,
        batteryReceiveReportLimit,
        chargingReceiveReportLimit,
        networkReceiveReportLimit,
        mqttConnectReportLimit,
        mask,
        null
      )
    }
  }

  /**
   * A null value throws, so callers that need null must wrap this adapter with nullSafe(); every
   * property is written, so reading the output back never depends on defaults.
   */
  override fun toJson(writer: JsonWriter, value: MobileStatusReportTimeConfigEntity?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("screenTimer")
    intAdapter.toJson(writer, value.screenTimer)
    writer.name("batteryTimer")
    intAdapter.toJson(writer, value.batteryTimer)
    writer.name("networkTimer")
    intAdapter.toJson(writer, value.networkTimer)
    writer.name("screenTimerCheck")
    intAdapter.toJson(writer, value.screenTimerCheck)
    writer.name("batteryTimerCheck")
    intAdapter.toJson(writer, value.batteryTimerCheck)
    writer.name("networkTimerCheck")
    intAdapter.toJson(writer, value.networkTimerCheck)
    writer.name("screenReceiveReportLimit")
    intAdapter.toJson(writer, value.screenReceiveReportLimit)
    writer.name("batteryReceiveReportLimit")
    intAdapter.toJson(writer, value.batteryReceiveReportLimit)
    writer.name("chargingReceiveReportLimit")
    intAdapter.toJson(writer, value.chargingReceiveReportLimit)
    writer.name("networkReceiveReportLimit")
    intAdapter.toJson(writer, value.networkReceiveReportLimit)
    writer.name("mqttConnectReportLimit")
    intAdapter.toJson(writer, value.mqttConnectReportLimit)
    writer.endObject()
  }

  override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("MobileStatusReportTimeConfigEntity").append(')')
  }
}
