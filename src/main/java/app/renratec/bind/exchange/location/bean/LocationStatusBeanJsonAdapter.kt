package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import qq.s0_2

import ro.h_2
import ro.m_2
import ro.r_2
import ro.u_2

import so.b_2

public class LocationStatusBeanJsonAdapter(
  moshi: u_2,
) : h_2<LocationStatusBean>() {
  private val options: m_2.a_2 = m_2.a_2.a("systemStepCount", "accumulationStepDetector",
      "lastReportStepCount", "lastLocationResult", "isContinuousLocation", "satelliteInfo",
      "isNightStationaryMode", "lastLocationReportTime")

  private val intAdapter: h_2<Int> = moshi.f(Int::class.java, s0_2.d(),
      "systemStepCount")

  private val locationInfoBeanAdapter: h_2<LocationInfoBean> =
      moshi.f(LocationInfoBean::class.java, s0_2.d(), "lastLocationResult")

  private val booleanAdapter: h_2<Boolean> = moshi.f(Boolean::class.java, s0_2.d(),
      "isContinuousLocation")

  private val nullableStringAdapter: h_2<String?> = moshi.f(String::class.java, s0_2.d(),
      "satelliteInfo")

  private val nullableBooleanAdapter: h_2<Boolean?> = moshi.f(Boolean::class.javaObjectType, s0_2.d(),
      "isNightStationaryMode")

  private val longAdapter: h_2<Long> = moshi.f(Long::class.java, s0_2.d(),
      "lastLocationReportTime")

  @Volatile
  private var constructorRef: Constructor<LocationStatusBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"LocationStatusBean"})"

  override fun c(reader: m_2): LocationStatusBean {
    // Locals start at the constructor defaults, but the mask, not these values, decides whether
    // defaults apply.
    var systemStepCount: Int? = 0
    var accumulationStepDetector: Int? = 0
    var lastReportStepCount: Int? = 0
    var lastLocationResult: LocationInfoBean? = null
    var isContinuousLocation: Boolean? = false
    var satelliteInfo: String? = null
    var isNightStationaryMode: Boolean? = null
    var lastLocationReportTime: Long? = 0L
    // Bits 0 to 7 follow the order of the options list; a cleared bit means that field came from
    // JSON.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.P(options)) {
        -1 -> {
          reader.V()
          reader.W()
        }
        0 -> {
          systemStepCount = intAdapter.c(reader) ?: throw b_2.w("systemStepCount",
              "systemStepCount", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          accumulationStepDetector = intAdapter.c(reader) ?:
              throw b_2.w("accumulationStepDetector", "accumulationStepDetector", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastReportStepCount = intAdapter.c(reader) ?:
              throw b_2.w("lastReportStepCount", "lastReportStepCount", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          // Null is allowed here and for satelliteInfo and isNightStationaryMode, matching their
          // nullable types.
          lastLocationResult = locationInfoBeanAdapter.c(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          // A JSON null for a non-null field throws instead of taking the default.
          isContinuousLocation = booleanAdapter.c(reader) ?:
              throw b_2.w("isContinuousLocation", "isContinuousLocation", reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          satelliteInfo = nullableStringAdapter.c(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isNightStationaryMode = nullableBooleanAdapter.c(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          lastLocationReportTime = longAdapter.c(reader) ?:
              throw b_2.w("lastLocationReportTime", "lastLocationReportTime", reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
      }
    }
    reader.d()
    // 0xffffff00 means all eight fields were read, so the direct constructor is used.
    if (mask0 == 0xffffff00.toInt()) {
      return LocationStatusBean(
        systemStepCount = systemStepCount!!,
        accumulationStepDetector = accumulationStepDetector!!,
        lastReportStepCount = lastReportStepCount!!,
        lastLocationResult = lastLocationResult,
        isContinuousLocation = isContinuousLocation!!,
        satelliteInfo = satelliteInfo,
        isNightStationaryMode = isNightStationaryMode,
        lastLocationReportTime = lastLocationReportTime!!
      )
    }
    val localConstructor: Constructor<LocationStatusBean>? = this.constructorRef
    val constructorToUse: Constructor<LocationStatusBean>
    if (localConstructor == null) {
      // The extra Int is the mask and the last parameter is the marker type that selects the
      // synthetic defaults constructor.
      constructorToUse = LocationStatusBean::class.java.getDeclaredConstructor(
          Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          LocationInfoBean::class.java, Boolean::class.javaPrimitiveType, String::class.java,
          Boolean::class.javaObjectType, Long::class.javaPrimitiveType, Int::class.javaPrimitiveType,
          b_2.c)
      this.constructorRef = constructorToUse
    } else {
      constructorToUse = localConstructor
    }
    // Missing fields pass their placeholder values; the mask makes the constructor replace them
    // with its defaults, e.g. only systemStepCount read gives mask 0xfffffffe.
    return constructorToUse.newInstance(systemStepCount, accumulationStepDetector,
        lastReportStepCount, lastLocationResult, isContinuousLocation, satelliteInfo,
        isNightStationaryMode, lastLocationReportTime, mask0, null)
  }

  /**
   * Null values for nullable fields are still written as keys with JSON null.
   */
  override fun j(writer: r_2, value_: LocationStatusBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.h("systemStepCount")
    intAdapter.j(writer, value_.systemStepCount)
    writer.h("accumulationStepDetector")
    intAdapter.j(writer, value_.accumulationStepDetector)
    writer.h("lastReportStepCount")
    intAdapter.j(writer, value_.lastReportStepCount)
    writer.h("lastLocationResult")
    locationInfoBeanAdapter.j(writer, value_.lastLocationResult)
    writer.h("isContinuousLocation")
    booleanAdapter.j(writer, value_.isContinuousLocation)
    writer.h("satelliteInfo")
    nullableStringAdapter.j(writer, value_.satelliteInfo)
    writer.h("isNightStationaryMode")
    nullableBooleanAdapter.j(writer, value_.isNightStationaryMode)
    writer.h("lastLocationReportTime")
    longAdapter.j(writer, value_.lastLocationReportTime)
    writer.e()
  }
}
