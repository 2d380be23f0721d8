/*
 * Converts IndexUpdateWeatherBean to and from JSON objects with Moshi. Reading walks the object's
 * names and matches each one against a fixed option list. It decodes each value with a shared
 * nullable String or Boolean adapter and clears one mask bit per property seen. The mask then
 * picks how the bean is built: the plain constructor when all thirteen properties were read,
 * otherwise Kotlin's defaults constructor, found by reflection and cached on the adapter. Writing
 * emits all thirteen names in a fixed order.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class IndexUpdateWeatherBeanJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IndexUpdateWeatherBean>() {
  /**
   * The order of names here fixes the indexes selectName returns, so 0 is province and 12 is
   * available. The when branches and mask bits depend on this order, so they must change together
   * with it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("province", "city", "weather", "temperature",
      "windDirection", "windPower", "humidity", "reportTime", "rainyMapSwitch", "actionType",
      "actionData", "actionParams", "available")

  /**
   * One nullable String adapter serves all eleven text properties.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "province")

  /**
   * The boxed Boolean type lets a JSON null be read into the two nullable flags.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "rainyMapSwitch")

  /**
   * Volatile, so a constructor cached by one thread is visible to the others. Threads racing here
   * may each look it up, and whichever writes last stays cached.
   */
  @Volatile
  private var constructorRef: Constructor<IndexUpdateWeatherBean>? = null

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("IndexUpdateWeatherBean").append(')') }

  public override fun fromJson(reader: JsonReader): IndexUpdateWeatherBean {
    var province: String? = null
    var city: String? = null
    var weather: String? = null
    var temperature: String? = null
    var windDirection: String? = null
    var windPower: String? = null
    var humidity: String? = null
    var reportTime: String? = null
    var rainyMapSwitch: Boolean? = null
    var actionType: String? = null
    var actionData: String? = null
    var actionParams: String? = null
    var available: Boolean? = null
    // A set bit marks a property that was not read and keeps its default
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown names give -1 and are skipped together with their values. A repeated known name
      // overwrites the earlier value.
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          province = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          city = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          weather = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          temperature = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          windDirection = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          windPower = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          humidity = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          reportTime = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          rainyMapSwitch = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          actionType = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          actionData = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          actionParams = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          available = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        else -> {
           Unit
        }
      }
    }
    reader.endObject()
    // All thirteen low bits clear means every property appeared. Example: with only city present,
    // mask0 is 0xfffffffd, which differs, so the else branch runs.
    return if (mask0 == 0xffffe000.toInt()) {
      IndexUpdateWeatherBean(
        province = province,
        city = city,
        weather = weather,
        temperature = temperature,
        windDirection = windDirection,
        windPower = windPower,
        humidity = humidity,
        reportTime = reportTime,
        rainyMapSwitch = rainyMapSwitch,
        actionType = actionType,
        actionData = actionData,
        actionParams = actionParams,
        available = available
      )
    } else {
      // Kotlin's defaults constructor takes the thirteen values, then the int mask, then a marker
      // passed as null. For each set mask bit it ignores the value passed and uses the declared
      // default.
      @Suppress("UNCHECKED_CAST")
      val localConstructor = this.constructorRef ?:
          IndexUpdateWeatherBean::class.java.getDeclaredConstructor(String::class.java,
          String::class.java, String::class.java, String::class.java, String::class.java,
          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,

          String::class.java, String::class.java, String::class.java, Boolean::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
        this.constructorRef = it
      }
      // Unread properties arrive here as null, and the mask makes the constructor replace them
      // with their defaults.
      localConstructor.newInstance(
        province,
        city,
        weather,
        temperature,
        windDirection,
        windPower,
        humidity,
        reportTime,
        rainyMapSwitch,
        actionType,
        actionData,
        actionParams,
        available,
        mask0,
        null
        )
    }
  }

  public override fun toJson(writer: JsonWriter, value: IndexUpdateWeatherBean?) {
    // A null bean is refused rather than written as JSON null. Callers who need null support wrap
    // the adapter with nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Each property goes to its adapter in the same order as the options list.
    writer.beginObject()
    writer.name("province")
    stringAdapter.toJson(writer, value.province)
    writer.name("city")
    stringAdapter.toJson(writer, value.city)
    writer.name("weather")
    stringAdapter.toJson(writer, value.weather)
    writer.name("temperature")
    stringAdapter.toJson(writer, value.temperature)
    writer.name("windDirection")
    stringAdapter.toJson(writer, value.windDirection)
    writer.name("windPower")
    stringAdapter.toJson(writer, value.windPower)
    writer.name("humidity")
    stringAdapter.toJson(writer, value.humidity)
    writer.name("reportTime")
    stringAdapter.toJson(writer, value.reportTime)
    writer.name("rainyMapSwitch")
    booleanAdapter.toJson(writer, value.rainyMapSwitch)
    writer.name("actionType")
    stringAdapter.toJson(writer, value.actionType)
    writer.name("actionData")
    stringAdapter.toJson(writer, value.actionData)
    writer.name("actionParams")
    stringAdapter.toJson(writer, value.actionParams)
    writer.name("available")
    booleanAdapter.toJson(writer, value.available)
    writer.endObject()
  }
}
