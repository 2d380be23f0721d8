/*
 * Converts the home banner bean to and from a JSON object with the keys network_error and
 * server_error, using one shared adapter for both actions. Reading clears a mask bit for each key
 * found. When a key is missing, the bean is built through the default-argument constructor, so the
 * class's built-in action fills the gap.
 */
package app.renratec.bind.exchange.config.bean

import app.renratec.bind.exchange.config.operatingsystem.OnlineOperatorPolicyConfigActionBean
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util
import java.lang.reflect.Constructor

/**
 * The adapter class for type `OnlineConfigNetworkCheckHomeBannerBean`.
 */
public class OnlineConfigNetworkCheckHomeBannerBeanJsonAdapter(moshi: Moshi) :
    JsonAdapter<OnlineConfigNetworkCheckHomeBannerBean>() {
  /**
   * Index 0 maps to network_error and index 1 to server_error, matching the when branches and the
   * mask bits 0x1 and 0x2.
   */
  private val fieldOptions: JsonReader.Options = JsonReader.Options.of("network_error", "server_error")

  private val actionBeanAdapter: JsonAdapter<OnlineOperatorPolicyConfigActionBean> =
      moshi.adapter(OnlineOperatorPolicyConfigActionBean::class.java, emptySet(),
      "networkErrorAction")

  @Volatile
  private var constructorCache: Constructor<OnlineConfigNetworkCheckHomeBannerBean>? = null

  public override fun fromJson(reader: JsonReader): OnlineConfigNetworkCheckHomeBannerBean =
      reader.run {
    beginObject()
    var networkErrorAction: OnlineOperatorPolicyConfigActionBean? = null
    var serverErrorAction: OnlineOperatorPolicyConfigActionBean? = null
    var mask0 = -1
    while (hasNext()) {
      when (selectName(fieldOptions)) {
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
        0 -> {
          // An explicit null fails with both the property name and its JSON key; only an absent
          // key gets the default.
          networkErrorAction = actionBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("networkErrorAction", "network_error", this)
          mask0 = mask0 and 0x1.inv()
        }
        1 -> {
          serverErrorAction = actionBeanAdapter.fromJson(this) ?: throw Util.unexpectedNull("serverErrorAction", "server_error", this)
          mask0 = mask0 and 0x2.inv()
        }
      }
    }
    endObject()
    // 0xfffffffc means both bits were cleared. Example: with only server_error present, mask0
    // stays 0xfffffffe and the else branch runs.
    if (mask0 == 0xfffffffc.toInt()) {
      OnlineConfigNetworkCheckHomeBannerBean(
          networkErrorAction = networkErrorAction!!,
          serverErrorAction = serverErrorAction!!
      )
    }
    else {
      // The lookup happens once, and the result is kept in the volatile cache for later reads.
      val localConstructor = constructorCache ?:
          OnlineConfigNetworkCheckHomeBannerBean::class.java.getDeclaredConstructor(OnlineOperatorPolicyConfigActionBean::class.java,
          OnlineOperatorPolicyConfigActionBean::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorCache = it }
      // An action that was not read is null here, but its set bit in mask0 makes the constructor
      // use the class default instead.
      localConstructor.newInstance(
          networkErrorAction,
          serverErrorAction,
          mask0,
          null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: OnlineConfigNetworkCheckHomeBannerBean?):
      Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.run {
      beginObject()
      name("network_error")
      actionBeanAdapter.toJson(this, value_.networkErrorAction)
      name("server_error")
      actionBeanAdapter.toJson(this, value_.serverErrorAction)
      endObject()
    }
  }

  public override fun toString(): String {
    // 60 matches the text length: a 21-character prefix, a 38-character type name and the closing
    // parenthesis.
    return buildString(60) {
      append("GeneratedJsonAdapter(").append("OnlineConfigNetworkCheckHomeBannerBean").append(')')
          }
  }
}
