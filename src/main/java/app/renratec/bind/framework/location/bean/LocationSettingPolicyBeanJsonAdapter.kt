/*
 * Converts LocationSettingPolicyBean to and from a JSON object with 21 fixed keys, using Moshi
 * adapters for each field's type. fromJson matches each key by its index in the options table and
 * reads it with the matching shared adapter. It rejects JSON null for every field except
 * configMd5, and clears one bit in mask0 for each key it reads. If every key was present, it calls
 * the bean's constructor directly. Otherwise it calls the Kotlin defaults constructor by
 * reflection, caching that constructor in constructorRef; toJson writes all 21 keys in the same
 * order.
 */
package app.renratec.bind.framework.location.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

@Suppress("unused", "UNCHECKED_CAST", "RedundantVisibilityModifier", "LocalVariableName", "ClassName", "REDUNDANT_PROJECTION", "DEPRECATION")
public class LocationSettingPolicyBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<LocationSettingPolicyBean>() {
  /**
   * The position of each name here is the index that selectName returns. That index also picks the
   * when branch in fromJson and the bit of mask0 the branch clears, so reordering, inserting or
   * removing a name means updating all three together.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("interval", "source", "mode",
      "stepLocationLimit", "distance", "stayWifiConfig", "stayMobileConfig", "moveConfig",
      "fixConfig", "stepTriggerConfig", "motionTriggerConfig", "locationFailConfig",
      "stayStatusCount", "activityIdentificationInterval", "effectiveSensor",
      "enableSetNextLocationConfigByScenes", "enableUseStationarySensor",
      "enableUseStationarySensorInHuawei", "enableLocalRetryMechanism", "motionTriggerLimitConfig",
      "configMd5")

  /**
   * One adapter serves every field of a type: this one reads both interval and
   * activityIdentificationInterval.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "interval")

  private val stringAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "source")

  /**
   * Shared by mode, stepLocationLimit, distance, stayStatusCount and effectiveSensor.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "mode")

  /**
   * Shared by the six LocationOptionBean fields, stayWifiConfig through motionTriggerConfig, even
   * though it is looked up under the stayWifiConfig name.
   */
  private val locationOptionBeanAdapter: JsonAdapter<LocationOptionBean> =
      moshi.adapter(LocationOptionBean::class.java, emptySet(), "stayWifiConfig")

  private val singleLocationOptionBeanAdapter: JsonAdapter<SingleLocationOptionBean> =
      moshi.adapter(SingleLocationOptionBean::class.java, emptySet(), "locationFailConfig")

  /**
   * Shared by the four enable flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean> =
      moshi.adapter(Boolean::class.java, emptySet(), "enableSetNextLocationConfigByScenes")

  private val motionTriggerLimitConfigAdapter:
      JsonAdapter<MotionTriggerLimitConfig> = moshi.adapter(MotionTriggerLimitConfig::class.java,
      emptySet(), "motionTriggerLimitConfig")

  /**
   * Same String lookup as stringAdapter, but typed as nullable so configMd5 may hold JSON null,
   * while source is checked and rejected when null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "configMd5")

  @Volatile
  private var constructorRef: Constructor<LocationSettingPolicyBean>? = null

  /**
   * Reports the adapter's target type. 47 is only the starting capacity of the builder.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("LocationSettingPolicyBean").append(')') }

  /**
   * Reads one JSON object. An unknown key is skipped. A JSON null for any field other than
   * configMd5 throws through Util.unexpectedNull, naming the field. A repeated key overwrites the
   * earlier value; its bit is already clear, so clearing it again changes nothing.
   */
  override public fun fromJson(reader: JsonReader): LocationSettingPolicyBean {
    // These locals are nullable so each adapter result can be tested for null before it is kept.
    // The casts in the direct constructor call turn them back into non-null types.
    var interval: Long? = 0L
    var source: String? = null
    var mode: Int? = 0
    var stepLocationLimit: Int? = 0
    var distance: Int? = 0
    var stayWifiConfig: LocationOptionBean? = null
    var stayMobileConfig: LocationOptionBean? = null
    var moveConfig: LocationOptionBean? = null
    var fixConfig: LocationOptionBean? = null
    var stepTriggerConfig: LocationOptionBean? = null
    var motionTriggerConfig: LocationOptionBean? = null
    var locationFailConfig: SingleLocationOptionBean? = null
    var stayStatusCount: Int? = 0
    var activityIdentificationInterval: Long? = 0L
    var effectiveSensor: Int? = 0
    var enableSetNextLocationConfigByScenes: Boolean? = false
    var enableUseStationarySensor: Boolean? = false
    var enableUseStationarySensorInHuawei: Boolean? = false
    var enableLocalRetryMechanism: Boolean? = false
    var motionTriggerLimitConfig: MotionTriggerLimitConfig? = null
    var configMd5: String? = null
    // All 32 bits start set, and reading the field at options index n clears bit n. Any bit from 0
    // to 20 still set after the loop marks a field the JSON never supplied.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Returns the index of the name in options, or -1 when the name is not one of the 21 keys.
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // The whole value is skipped, including a nested object or array, so the reader stays
          // aligned on the next name.
          reader.skipValue()
        }
        0 -> {
          interval = longAdapter.fromJson(reader)
          if (interval == null) {
            throw Util.unexpectedNull("interval", "interval", reader)
          }
          // 0xfffffffe is every bit except bit 0. The same pattern runs through the branches
          // below, for example distance at index 4 clears 0x10 and leaves 0xffffffef.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          source = stringAdapter.fromJson(reader)
          if (source == null) {
            throw Util.unexpectedNull("source", "source", reader)
          }
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          mode = intAdapter.fromJson(reader)
          if (mode == null) {
            throw Util.unexpectedNull("mode", "mode", reader)
          }
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          stepLocationLimit = intAdapter.fromJson(reader)
          if (stepLocationLimit == null) {
            throw Util.unexpectedNull("stepLocationLimit", "stepLocationLimit", reader)
          }
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          distance = intAdapter.fromJson(reader)
          if (distance == null) {
            throw Util.unexpectedNull("distance", "distance", reader)
          }
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          stayWifiConfig = locationOptionBeanAdapter.fromJson(reader)
          if (stayWifiConfig == null) {
            throw Util.unexpectedNull("stayWifiConfig", "stayWifiConfig", reader)
          }
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          stayMobileConfig = locationOptionBeanAdapter.fromJson(reader)
          if (stayMobileConfig == null) {
            throw Util.unexpectedNull("stayMobileConfig", "stayMobileConfig", reader)
          }
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          moveConfig = locationOptionBeanAdapter.fromJson(reader)
          if (moveConfig == null) {
            throw Util.unexpectedNull("moveConfig", "moveConfig", reader)
          }
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          fixConfig = locationOptionBeanAdapter.fromJson(reader)
          if (fixConfig == null) {
            throw Util.unexpectedNull("fixConfig", "fixConfig", reader)
          }
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          stepTriggerConfig = locationOptionBeanAdapter.fromJson(reader)
          if (stepTriggerConfig == null) {
            throw Util.unexpectedNull("stepTriggerConfig", "stepTriggerConfig", reader)
          }
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          motionTriggerConfig = locationOptionBeanAdapter.fromJson(reader)
          if (motionTriggerConfig == null) {
            throw Util.unexpectedNull("motionTriggerConfig", "motionTriggerConfig", reader)
          }
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          locationFailConfig = singleLocationOptionBeanAdapter.fromJson(reader)
          if (locationFailConfig == null) {
            throw Util.unexpectedNull("locationFailConfig", "locationFailConfig", reader)
          }
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          stayStatusCount = intAdapter.fromJson(reader)
          if (stayStatusCount == null) {
            throw Util.unexpectedNull("stayStatusCount", "stayStatusCount", reader)
          }
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          activityIdentificationInterval = longAdapter.fromJson(reader)
          if (activityIdentificationInterval == null) {
            throw Util.unexpectedNull("activityIdentificationInterval",
                "activityIdentificationInterval", reader)
          }
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          effectiveSensor = intAdapter.fromJson(reader)
          if (effectiveSensor == null) {
            throw Util.unexpectedNull("effectiveSensor", "effectiveSensor", reader)
          }
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          enableSetNextLocationConfigByScenes = booleanAdapter.fromJson(reader)
          if (enableSetNextLocationConfigByScenes == null) {
            throw Util.unexpectedNull("enableSetNextLocationConfigByScenes",
                "enableSetNextLocationConfigByScenes", reader)
          }
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          enableUseStationarySensor = booleanAdapter.fromJson(reader)
          if (enableUseStationarySensor == null) {
            throw Util.unexpectedNull("enableUseStationarySensor", "enableUseStationarySensor",
                reader)
          }
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          enableUseStationarySensorInHuawei = booleanAdapter.fromJson(reader)
          if (enableUseStationarySensorInHuawei == null) {
            throw Util.unexpectedNull("enableUseStationarySensorInHuawei",
                "enableUseStationarySensorInHuawei", reader)
          }
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          enableLocalRetryMechanism = booleanAdapter.fromJson(reader)
          if (enableLocalRetryMechanism == null) {
            throw Util.unexpectedNull("enableLocalRetryMechanism", "enableLocalRetryMechanism",
                reader)
          }
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          motionTriggerLimitConfig = motionTriggerLimitConfigAdapter.fromJson(reader)
          if (motionTriggerLimitConfig == null) {
            throw Util.unexpectedNull("motionTriggerLimitConfig", "motionTriggerLimitConfig",
                reader)
          }
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        // configMd5 is the only field with no null check: an explicit JSON null is kept as null
        // and still counts as supplied, so its bit is cleared.
        20 -> {
          configMd5 = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffe00000 has bits 21 to 31 set and bits 0 to 20 clear, which happens only when all 21 keys
    // were read at least once. Every non-null field then holds a checked value, so the casts below
    // cannot fail.
    if (mask0 == 0xffe00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return LocationSettingPolicyBean(
          interval = interval as Long,
          source = source as String,
          mode = mode as Int,
          stepLocationLimit = stepLocationLimit as Int,
          distance = distance as Int,
          stayWifiConfig = stayWifiConfig as LocationOptionBean,
          stayMobileConfig = stayMobileConfig as LocationOptionBean,
          moveConfig = moveConfig as LocationOptionBean,
          fixConfig = fixConfig as LocationOptionBean,
          stepTriggerConfig = stepTriggerConfig as LocationOptionBean,
          motionTriggerConfig = motionTriggerConfig as LocationOptionBean,
          locationFailConfig = locationFailConfig as SingleLocationOptionBean,
          stayStatusCount = stayStatusCount as Int,
          activityIdentificationInterval = activityIdentificationInterval as Long,
          effectiveSensor = effectiveSensor as Int,
          enableSetNextLocationConfigByScenes = enableSetNextLocationConfigByScenes as Boolean,
          enableUseStationarySensor = enableUseStationarySensor as Boolean,
          enableUseStationarySensorInHuawei = enableUseStationarySensorInHuawei as Boolean,
          enableLocalRetryMechanism = enableLocalRetryMechanism as Boolean,
          motionTriggerLimitConfig = motionTriggerLimitConfig as MotionTriggerLimitConfig,
          configMd5 = configMd5
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<LocationSettingPolicyBean> =
          this.constructorRef ?:
          LocationSettingPolicyBean::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
          String::class.java, Int::class.java, Int::class.java, Int::class.java,
          LocationOptionBean::class.java, LocationOptionBean::class.java, LocationOptionBean::class.java,
          LocationOptionBean::class.java, LocationOptionBean::class.java, LocationOptionBean::class.java,
          SingleLocationOptionBean::class.java, Int::class.java, Long::class.javaPrimitiveType,
          Int::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
          MotionTriggerLimitConfig::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0 and the marker. For each bit
      // still set in mask0, the Kotlin defaults constructor ignores the passed argument and uses
      // that parameter's declared default. For example, input with only interval and source leaves
      // mask0 at 0xfffffffc. Bits 0 and 1 are clear, so the read interval and source are used, and
      // every parameter from mode on takes its default.
      return localConstructor.newInstance(
          interval,
          source,
          mode,
          stepLocationLimit,
          distance,
          stayWifiConfig,
          stayMobileConfig,
          moveConfig,
          fixConfig,
          stepTriggerConfig,
          motionTriggerConfig,
          locationFailConfig,
          stayStatusCount,
          activityIdentificationInterval,
          effectiveSensor,
          enableSetNextLocationConfigByScenes,
          enableUseStationarySensor,
          enableUseStationarySensorInHuawei,
          enableLocalRetryMechanism,
          motionTriggerLimitConfig,
          configMd5,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes every field on each call, in the same order as options, using the same shared adapters
   * as fromJson.
   */
  override public fun toJson(writer: JsonWriter, value: LocationSettingPolicyBean?): Unit {
    // The bean itself must be non-null here. Null handling belongs to a nullSafe() wrapper, as the
    // message says.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // No field is skipped or checked against its default, so the output always names all 21 keys.
    // When fromJson reads it back, mask0 ends at 0xffe00000 and the direct constructor is used.
    writer.beginObject()
    writer.name("interval")
    longAdapter.toJson(writer, value.interval)
    writer.name("source")
    stringAdapter.toJson(writer, value.source)
    writer.name("mode")
    intAdapter.toJson(writer, value.mode)
    writer.name("stepLocationLimit")
    intAdapter.toJson(writer, value.stepLocationLimit)
    writer.name("distance")
    intAdapter.toJson(writer, value.distance)
    writer.name("stayWifiConfig")
    locationOptionBeanAdapter.toJson(writer, value.stayWifiConfig)
    writer.name("stayMobileConfig")
    locationOptionBeanAdapter.toJson(writer, value.stayMobileConfig)
    writer.name("moveConfig")
    locationOptionBeanAdapter.toJson(writer, value.moveConfig)
    writer.name("fixConfig")
    locationOptionBeanAdapter.toJson(writer, value.fixConfig)
    writer.name("stepTriggerConfig")
    locationOptionBeanAdapter.toJson(writer, value.stepTriggerConfig)
    writer.name("motionTriggerConfig")
    locationOptionBeanAdapter.toJson(writer, value.motionTriggerConfig)
    writer.name("locationFailConfig")
    singleLocationOptionBeanAdapter.toJson(writer, value.locationFailConfig)
    writer.name("stayStatusCount")
    intAdapter.toJson(writer, value.stayStatusCount)
    writer.name("activityIdentificationInterval")
    longAdapter.toJson(writer, value.activityIdentificationInterval)
    writer.name("effectiveSensor")
    intAdapter.toJson(writer, value.effectiveSensor)
    writer.name("enableSetNextLocationConfigByScenes")
    booleanAdapter.toJson(writer, value.enableSetNextLocationConfigByScenes)
    writer.name("enableUseStationarySensor")
    booleanAdapter.toJson(writer, value.enableUseStationarySensor)
    writer.name("enableUseStationarySensorInHuawei")
    booleanAdapter.toJson(writer, value.enableUseStationarySensorInHuawei)
    writer.name("enableLocalRetryMechanism")
    booleanAdapter.toJson(writer, value.enableLocalRetryMechanism)
    writer.name("motionTriggerLimitConfig")
    motionTriggerLimitConfigAdapter.toJson(writer, value.motionTriggerLimitConfig)
    writer.name("configMd5")
    // configMd5 is the only value here that may be null, which is why it goes through the nullable
    // adapter.
    nullableStringAdapter.toJson(writer, value.configMd5)
    writer.endObject()
  }
}
