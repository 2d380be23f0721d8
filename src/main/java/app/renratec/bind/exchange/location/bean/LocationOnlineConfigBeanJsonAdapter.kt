package app.renratec.bind.exchange.location.bean

import java.lang.reflect.Constructor

import qq.s0_2

import ro.h_2
import ro.m_2
import ro.r_2
import ro.u_2

import so.b_2

public class LocationOnlineConfigBeanJsonAdapter(
  moshi: u_2,
) : h_2<LocationOnlineConfigBean>() {
  /**
   * Names are matched by position: index 0, 1 and 2 in the when below follow this order, so
   * reordering here breaks the field mapping.
   */
  private val options: m_2.a_2 = m_2.a_2.a("normalConfig", "compensateConfig",
      "secondaryLocationConfig")

  private val locationOptionBeanAdapter: h_2<LocationOptionBean> =
      moshi.f(LocationOptionBean::class.java, s0_2.d(), "normalConfig")

  @Volatile
  private var constructorRef: Constructor<LocationOnlineConfigBean>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"LocationOnlineConfigBean"})"

  override fun c(reader: m_2): LocationOnlineConfigBean {
    var normalConfig: LocationOptionBean? = null
    var compensateConfig: LocationOptionBean? = null
    var secondaryLocationConfig: LocationOptionBean? = null
    // Starts with every bit set; bit 0, 1 and 2 mark normalConfig, compensateConfig and
    // secondaryLocationConfig as still missing and due their defaults.
    var mask0 = -1
    reader.b()
    while (reader.f()) {
      when (reader.P(options)) {
        -1 -> {
          // Unknown names are skipped along with their values so extra JSON keys never fail the
          // parse.
          reader.V()
          reader.W()
        }
        0 -> {
          // An explicit JSON null is rejected rather than replaced by the default; only an absent
          // key falls back.
          normalConfig = locationOptionBeanAdapter.c(reader) ?: throw b_2.w("normalConfig",
              "normalConfig", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          compensateConfig = locationOptionBeanAdapter.c(reader) ?:
              throw b_2.w("compensateConfig", "compensateConfig", reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          secondaryLocationConfig = locationOptionBeanAdapter.c(reader) ?:
              throw b_2.w("secondaryLocationConfig", "secondaryLocationConfig", reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
      }
    }
    reader.d()
    // Each field read clears one of the low three bits, so 0xfffffff8 means all three were present
    // and the plain constructor can run without defaults.
    if (mask0 == 0xfffffff8.toInt()) {
      return LocationOnlineConfigBean(
        normalConfig = normalConfig!!,
        compensateConfig = compensateConfig!!,
        secondaryLocationConfig = secondaryLocationConfig!!
      )
    }
    // The defaults constructor is looked up once and cached; @Volatile lets another thread see the
    // cached reference without a lock.
    val localConstructor: Constructor<LocationOnlineConfigBean>? = this.constructorRef
    val constructorToUse: Constructor<LocationOnlineConfigBean>
    if (localConstructor == null) {
      constructorToUse = LocationOnlineConfigBean::class.java.getDeclaredConstructor(
          LocationOptionBean::class.java, LocationOptionBean::class.java,
          LocationOptionBean::class.java, Int::class.javaPrimitiveType,
          b_2.c)
      this.constructorRef = constructorToUse
    } else {
      constructorToUse = localConstructor
    }
    // The mask tells the defaults constructor which arguments to ignore, e.g. only normalConfig
    // read gives 0xfffffffe and the other two fall back to new LocationOptionBean values.
    return constructorToUse.newInstance(normalConfig, compensateConfig, secondaryLocationConfig,
        mask0, null)
  }

  /**
   * All three fields are always written, so a round trip never drops a config.
   */
  override fun j(writer: r_2, value_: LocationOnlineConfigBean?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.b()
    writer.h("normalConfig")
    locationOptionBeanAdapter.j(writer, value_.normalConfig)
    writer.h("compensateConfig")
    locationOptionBeanAdapter.j(writer, value_.compensateConfig)
    writer.h("secondaryLocationConfig")
    locationOptionBeanAdapter.j(writer, value_.secondaryLocationConfig)
    writer.e()
  }
}
