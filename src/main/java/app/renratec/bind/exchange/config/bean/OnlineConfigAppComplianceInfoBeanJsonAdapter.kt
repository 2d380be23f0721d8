/*
 * Reads and writes the six-section compliance bean as a JSON object through Moshi. One shared
 * content-bean adapter handles every section. fromJson records each section found in a bit mask,
 * then builds the bean through the plain constructor when all six arrived, or through the
 * reflective default-argument constructor otherwise. toJson writes all six sections in a fixed
 * order. Explicit JSON nulls are rejected on read, and a null bean is rejected on write.
 */
package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import compliance.OnlineConfigAppComplianceInfoContentBean
import java.lang.reflect.Constructor

/**
 * The adapter class for type `OnlineConfigAppComplianceInfoBean`.
 */
public class OnlineConfigAppComplianceInfoBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnlineConfigAppComplianceInfoBean>() {
  /**
   * selectName returns the index into this list, so the order must stay aligned with the when
   * branches 0 to 5 and the mask bits 0x1 to 0x20.
   */
  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("userAgreement", "privacyPolicy", "vipAgreement",
      "subscribeAgreement", "providerInfo", "mapProvider")

  /**
   * All six properties have the same type, so this one adapter is reused for every section.
   */
  private val contentBeanAdapter: JsonAdapter<OnlineConfigAppComplianceInfoContentBean> =
      moshi.adapter(OnlineConfigAppComplianceInfoContentBean::class.java, emptySet(),
      "userAgreement")

  /**
   * Filled on the first read that lacks a section; volatile makes the stored constructor visible
   * across threads, and threads that race only repeat the same lookup.
   */
  @Volatile
  private var constructorCache: Constructor<OnlineConfigAppComplianceInfoBean>? = null

  public override fun fromJson(reader: JsonReader): OnlineConfigAppComplianceInfoBean = reader.run {
    beginObject()
    var userAgreement: OnlineConfigAppComplianceInfoContentBean? = null
    var privacyPolicy: OnlineConfigAppComplianceInfoContentBean? = null
    var vipAgreement: OnlineConfigAppComplianceInfoContentBean? = null
    var subscribeAgreement: OnlineConfigAppComplianceInfoContentBean? = null
    var providerInfo: OnlineConfigAppComplianceInfoContentBean? = null
    var mapProvider: OnlineConfigAppComplianceInfoContentBean? = null
    // Starts with every bit set; each section found clears its own bit, so any bit left set marks
    // a parameter to be taken from its Kotlin default.
    var mask0 = -1
    while (hasNext()) {
      // A name seen twice is read twice, and the later value replaces the earlier one.
      when (selectName(fieldOptions)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
        0 -> {
          // A JSON null here throws instead of falling back to a default.
          userAgreement = contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("userAgreement",
              "userAgreement", this)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          privacyPolicy = contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("privacyPolicy",
              "privacyPolicy", this)
          mask0 = mask0 and 0x2.inv()
        }
        2 -> {
          vipAgreement = contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("vipAgreement",
              "vipAgreement", this)
          mask0 = mask0 and 0x4.inv()
        }
        3 -> {
          subscribeAgreement =
              contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("subscribeAgreement",
              "subscribeAgreement", this)
          mask0 = mask0 and 0x8.inv()
        }
        4 -> {
          providerInfo = contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("providerInfo",
              "providerInfo", this)
          mask0 = mask0 and 0x10.inv()
        }
        5 -> {
          mapProvider = contentBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("mapProvider",
              "mapProvider", this)
          mask0 = mask0 and 0x20.inv()
        }
      }
    }
    endObject()
    // 0xffffffc0 is -1 with the low six bits cleared, meaning all six sections were read, so the
    // non-null assertions below cannot fail.
    if (mask0 == 0xffffffc0.toInt()) {
      OnlineConfigAppComplianceInfoBean(
          userAgreement = userAgreement!!,
          privacyPolicy = privacyPolicy!!,
          vipAgreement = vipAgreement!!,
          subscribeAgreement = subscribeAgreement!!,
          providerInfo = providerInfo!!,
          mapProvider = mapProvider!!
      )
    }
    else {
      // Example: if only userAgreement and privacyPolicy arrived, mask0 is 0xfffffffc, so this
      // branch looks up, once, the constructor taking six sections, an int mask and a marker.
      val localConstructor = constructorCache ?:
          OnlineConfigAppComplianceInfoBean::class.java.getDeclaredConstructor(OnlineConfigAppComplianceInfoContentBean::class.java,
          OnlineConfigAppComplianceInfoContentBean::class.java,
          OnlineConfigAppComplianceInfoContentBean::class.java,
          OnlineConfigAppComplianceInfoContentBean::class.java,
          OnlineConfigAppComplianceInfoContentBean::class.java,
          OnlineConfigAppComplianceInfoContentBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      // Sections not read are still null here; their set bits in mask0 tell the constructor to use
      // defaults instead, and the trailing null fills the marker parameter.
      localConstructor.newInstance(
          userAgreement,
          privacyPolicy,
          vipAgreement,
          subscribeAgreement,
          providerInfo,
          mapProvider,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OnlineConfigAppComplianceInfoBean?): Unit
      {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("userAgreement")
      contentBeanAdapter.toJson(this, value_.userAgreement)
      name("privacyPolicy")
      contentBeanAdapter.toJson(this, value_.privacyPolicy)
      name("vipAgreement")
      contentBeanAdapter.toJson(this, value_.vipAgreement)
      name("subscribeAgreement")
      contentBeanAdapter.toJson(this, value_.subscribeAgreement)
      name("providerInfo")
      contentBeanAdapter.toJson(this, value_.providerInfo)
      name("mapProvider")
      contentBeanAdapter.toJson(this, value_.mapProvider)
      endObject()
    }
  }

  public override fun toString(): String {
    // 55 is the exact length of the result: a 21-character prefix, a 33-character type name and
    // the closing parenthesis.
    return buildString(55) {
      append("GeneratedJsonAdapter(").append("OnlineConfigAppComplianceInfoBean").append(')') }
  }
}
