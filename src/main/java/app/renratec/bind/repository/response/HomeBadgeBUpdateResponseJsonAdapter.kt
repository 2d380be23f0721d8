/*
 * Converts JSON objects to and from HomeBadgeBUpdateResponse, passing every badge value to one
 * shared HomeBadgeNodeResponse adapter from Moshi. fromJson records which of the six keys it saw
 * in a bitmask. If all six appeared, it calls the plain constructor. Otherwise it calls Kotlin's
 * synthetic default-arguments constructor, which it finds by reflection and caches. toJson writes
 * all six keys in a fixed order.
 */
package app.renratec.bind.repository.response

import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class HomeBadgeBUpdateResponseJsonAdapter(moshi: Moshi) : JsonAdapter<HomeBadgeBUpdateResponse>() {
  /**
   * The key order here sets the indices that selectName returns: feedback is 0 and
   * photoRequestBadge is 5, and index i pairs with mask bit 1 shl i in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("feedback", "dailyTrackBadge",
      "chatBadge", "dailyReportBadge", "myAccount", "photoRequestBadge")

  private val nodeResponseAdapter: JsonAdapter<HomeBadgeNodeResponse?> =
      moshi.adapter(HomeBadgeNodeResponse::class.java, emptySet(), "feedback")

  @Volatile
  private var constructorRef: Constructor<HomeBadgeBUpdateResponse>? = null

  /**
   * 46 is the exact length: 21 characters of prefix, 24 for the class name and 1 for the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("HomeBadgeBUpdateResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): HomeBadgeBUpdateResponse {
    var feedback: HomeBadgeNodeResponse? = null
    var dailyTrackBadge: HomeBadgeNodeResponse? = null
    var chatBadge: HomeBadgeNodeResponse? = null
    var dailyReportBadge: HomeBadgeNodeResponse? = null
    var myAccount: HomeBadgeNodeResponse? = null
    var photoRequestBadge: HomeBadgeNodeResponse? = null
    // Starts with every bit set, and reading key i clears bit i, so a bit still set afterwards
    // marks an absent field that must take its default. A key present with an explicit JSON null
    // still clears its bit and stays null.
    var localMaskBits: Int = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          feedback = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0001.inv()
        }
        1 -> {
          dailyTrackBadge = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0002.inv()
        }
        2 -> {
          chatBadge = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0004.inv()
        }
        3 -> {
          dailyReportBadge = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0008.inv()
        }
        4 -> {
          myAccount = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0010.inv()
        }
        5 -> {
          photoRequestBadge = nodeResponseAdapter.fromJson(reader)
          localMaskBits = localMaskBits and 0x0000_0020.inv()
        }
      }
    }
    reader.endObject()
    // All six fields were present, so no default values are needed.
    if (localMaskBits == 0xffff_ffc0.toInt()) {
      return HomeBadgeBUpdateResponse(
        feedback = feedback,
        dailyTrackBadge = dailyTrackBadge,
        chatBadge = chatBadge,
        dailyReportBadge = dailyReportBadge,
        myAccount = myAccount,
        photoRequestBadge = photoRequestBadge,
      )
    } else {
      // Example: a body with only feedback and chatBadge clears bits 0 and 2, giving mask
      // 0xfffffffa, and the constructor fills in the other four from their defaults, which are all
      // null here.
      val localConstructor = this.constructorRef ?:
          HomeBadgeBUpdateResponse::class.java.getDeclaredConstructor(HomeBadgeNodeResponse::class.java,
          HomeBadgeNodeResponse::class.java, HomeBadgeNodeResponse::class.java,
          HomeBadgeNodeResponse::class.java, HomeBadgeNodeResponse::class.java,
          HomeBadgeNodeResponse::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).apply { this@HomeBadgeBUpdateResponseJsonAdapter.constructorRef = this }
      return localConstructor.newInstance(feedback, dailyTrackBadge, chatBadge, dailyReportBadge,
          myAccount, photoRequestBadge, localMaskBits, null)
    }
  }

  override fun toJson(writer: JsonWriter, value_: HomeBadgeBUpdateResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("feedback")
    nodeResponseAdapter.toJson(writer, value_.feedback)
    writer.name("dailyTrackBadge")
    nodeResponseAdapter.toJson(writer, value_.dailyTrackBadge)
    writer.name("chatBadge")
    nodeResponseAdapter.toJson(writer, value_.chatBadge)
    writer.name("dailyReportBadge")
    nodeResponseAdapter.toJson(writer, value_.dailyReportBadge)
    writer.name("myAccount")
    nodeResponseAdapter.toJson(writer, value_.myAccount)
    writer.name("photoRequestBadge")
    nodeResponseAdapter.toJson(writer, value_.photoRequestBadge)
    writer.endObject()
  }
}
