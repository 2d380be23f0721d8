/*
 * Converts IndexInitResponse to and from JSON with Moshi, handing each of the 18 keys to a
 * per-type adapter built once in the constructor. Reading walks the object key by key, stores each
 * value in a local and clears that key's bit in an Int mask. When the object closes, the mask
 * decides whether the plain constructor or a reflective, defaults-aware constructor builds the
 * result. That reflective constructor is looked up on first need and cached in a volatile field.
 * Writing emits all 18 keys in the same order as the options table.
 */
package app.renratec.bind.response

import app.renratec.bind.util.account.bean.IndexUpdateAddressBean
import app.renratec.bind.util.account.bean.IndexUpdateBadgeBean
import app.renratec.bind.util.account.bean.IndexUpdateBannerBean
import app.renratec.bind.util.account.bean.IndexUpdateBubbleBean
import app.renratec.bind.util.account.bean.IndexUpdateClearBean
import app.renratec.bind.util.account.bean.IndexUpdateFeedbackBean
import app.renratec.bind.util.account.bean.IndexUpdateMapBean
import app.renratec.bind.util.account.bean.IndexUpdateMobileBean
import app.renratec.bind.util.account.bean.IndexUpdateMyAccountBean
import app.renratec.bind.util.account.bean.IndexUpdatePositionBean
import app.renratec.bind.util.account.bean.IndexUpdateQuestionBean
import app.renratec.bind.util.account.bean.IndexUpdateSafetyGuardBean
import app.renratec.bind.util.account.bean.IndexUpdateWeatherBean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * All nested adapters are resolved eagerly from the given Moshi, so a bean type with no available
 * adapter makes construction fail rather than the first parse.
 */
internal class IndexInitResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IndexInitResponse>() {
    /**
     * A name's position in this list is the index selectName returns and the branch number in
     * fromJson, and key i owns mask bit 1 shl i. Reordering or inserting a name therefore means
     * renumbering both the branches and their masks.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "map", "selfBubble", "coupleBubble", "selfPosition", "couplePosition",
        "coupleMobile", "address", "source", "coupleWeather", "safetyGuard",
        "feedback", "dailyReportBadge", "dailyTrackBadge", "chatBadge", "banner",
        "question", "clear", "myAccount"
    )
    /**
     * Each adapter is requested with no qualifier annotations, and the third argument names the
     * field in Moshi's messages. Keys of the same bean type share one adapter: selfBubbleAdapter
     * also handles coupleBubble, selfPositionAdapter also handles couplePosition, and
     * dailyReportBadgeAdapter also handles dailyTrackBadge and chatBadge.
     */
    private val mapAdapter: JsonAdapter<IndexUpdateMapBean> =
        moshi.adapter(IndexUpdateMapBean::class.java, emptySet(), "map")
    private val selfBubbleAdapter: JsonAdapter<IndexUpdateBubbleBean> =
        moshi.adapter(IndexUpdateBubbleBean::class.java, emptySet(), "selfBubble")
    private val selfPositionAdapter: JsonAdapter<IndexUpdatePositionBean> =
        moshi.adapter(IndexUpdatePositionBean::class.java, emptySet(), "selfPosition")
    private val coupleMobileAdapter: JsonAdapter<IndexUpdateMobileBean> =
        moshi.adapter(IndexUpdateMobileBean::class.java, emptySet(), "coupleMobile")
    private val addressAdapter: JsonAdapter<IndexUpdateAddressBean> =
        moshi.adapter(IndexUpdateAddressBean::class.java, emptySet(), "address")
    /**
     * source is the only plain String key, so its adapter comes from Moshi's built-in types rather
     * than a bean adapter.
     */
    private val sourceAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")
    private val coupleWeatherAdapter: JsonAdapter<IndexUpdateWeatherBean> =
        moshi.adapter(IndexUpdateWeatherBean::class.java, emptySet(), "coupleWeather")
    private val safetyGuardAdapter: JsonAdapter<IndexUpdateSafetyGuardBean> =
        moshi.adapter(IndexUpdateSafetyGuardBean::class.java, emptySet(), "safetyGuard")
    private val feedbackAdapter: JsonAdapter<IndexUpdateFeedbackBean> =
        moshi.adapter(IndexUpdateFeedbackBean::class.java, emptySet(), "feedback")
    private val dailyReportBadgeAdapter: JsonAdapter<IndexUpdateBadgeBean> =
        moshi.adapter(IndexUpdateBadgeBean::class.java, emptySet(), "dailyReportBadge")
    private val bannerAdapter: JsonAdapter<IndexUpdateBannerBean> =
        moshi.adapter(IndexUpdateBannerBean::class.java, emptySet(), "banner")
    private val questionAdapter: JsonAdapter<IndexUpdateQuestionBean> =
        moshi.adapter(IndexUpdateQuestionBean::class.java, emptySet(), "question")
    private val clearAdapter: JsonAdapter<IndexUpdateClearBean> =
        moshi.adapter(IndexUpdateClearBean::class.java, emptySet(), "clear")
    private val myAccountAdapter: JsonAdapter<IndexUpdateMyAccountBean> =
        moshi.adapter(IndexUpdateMyAccountBean::class.java, emptySet(), "myAccount")

    @Volatile
    private var constructorRef: Constructor<IndexInitResponse>? = null

    override fun fromJson(reader: JsonReader): IndexInitResponse {
        reader.beginObject()
        // A value of -1 sets every bit, and a set bit i means key i never appeared. A key present
        // with a JSON null still clears its bit, so that parameter receives null instead of its
        // constructor default.
        var mask0 = -1
        var map: IndexUpdateMapBean? = null
        var selfBubble: IndexUpdateBubbleBean? = null
        var coupleBubble: IndexUpdateBubbleBean? = null
        var selfPosition: IndexUpdatePositionBean? = null
        var couplePosition: IndexUpdatePositionBean? = null
        var coupleMobile: IndexUpdateMobileBean? = null
        var address: IndexUpdateAddressBean? = null
        var source: String? = null
        var coupleWeather: IndexUpdateWeatherBean? = null
        var safetyGuard: IndexUpdateSafetyGuardBean? = null
        var feedback: IndexUpdateFeedbackBean? = null
        var dailyReportBadge: IndexUpdateBadgeBean? = null
        var dailyTrackBadge: IndexUpdateBadgeBean? = null
        var chatBadge: IndexUpdateBadgeBean? = null
        var banner: IndexUpdateBannerBean? = null
        var question: IndexUpdateQuestionBean? = null
        var clear: IndexUpdateClearBean? = null
        var myAccount: IndexUpdateMyAccountBean? = null
        // If a key repeats, it is parsed again and the later value replaces the earlier one; its
        // bit stays cleared.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // -1 means the name is not in options. Both the name and its value must be
                    // skipped to keep the reader positioned on the next key, so unknown keys are
                    // ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                // Each branch clears its own bit with and (1 shl i).inv(). For example, key 7,
                // source, uses 128.inv(), which turns off only the 128 bit and leaves the other 31
                // bits as they were.
                0 -> { map = mapAdapter.fromJson(reader); mask0 = mask0 and 1.inv() }
                1 -> { selfBubble = selfBubbleAdapter.fromJson(reader); mask0 = mask0 and 2.inv() }
                2 -> { coupleBubble = selfBubbleAdapter.fromJson(reader); mask0 = mask0 and 4.inv() }
                3 -> { selfPosition = selfPositionAdapter.fromJson(reader); mask0 = mask0 and 8.inv() }
                4 -> { couplePosition = selfPositionAdapter.fromJson(reader); mask0 = mask0 and 16.inv() }
                5 -> { coupleMobile = coupleMobileAdapter.fromJson(reader); mask0 = mask0 and 32.inv() }
                6 -> { address = addressAdapter.fromJson(reader); mask0 = mask0 and 64.inv() }
                7 -> { source = sourceAdapter.fromJson(reader); mask0 = mask0 and 128.inv() }
                8 -> { coupleWeather = coupleWeatherAdapter.fromJson(reader); mask0 = mask0 and 256.inv() }
                9 -> { safetyGuard = safetyGuardAdapter.fromJson(reader); mask0 = mask0 and 512.inv() }
                10 -> { feedback = feedbackAdapter.fromJson(reader); mask0 = mask0 and 1024.inv() }
                11 -> { dailyReportBadge = dailyReportBadgeAdapter.fromJson(reader); mask0 = mask0 and 2048.inv() }
                12 -> { dailyTrackBadge = dailyReportBadgeAdapter.fromJson(reader); mask0 = mask0 and 4096.inv() }
                13 -> { chatBadge = dailyReportBadgeAdapter.fromJson(reader); mask0 = mask0 and 8192.inv() }
                14 -> { banner = bannerAdapter.fromJson(reader); mask0 = mask0 and 16384.inv() }
                15 -> { question = questionAdapter.fromJson(reader); mask0 = mask0 and 32768.inv() }
                16 -> { clear = clearAdapter.fromJson(reader); mask0 = mask0 and 65536.inv() }
                17 -> { myAccount = myAccountAdapter.fromJson(reader); mask0 = mask0 and 131072.inv() }
            }
        }
        reader.endObject()
        // Every key was read: call the primary constructor; otherwise the set bits select defaults
        if (mask0 == -0x40000) {
            // -0x40000 equals -1 with bits 0 through 17 cleared (0x3FFFF covers exactly the 18
            // keys). No parameter then needs a default, so the ordinary constructor runs without
            // reflection.
            @Suppress("UNCHECKED_CAST")
            return IndexInitResponse(
                map = map,
                selfBubble = selfBubble,
                coupleBubble = coupleBubble,
                selfPosition = selfPosition,
                couplePosition = couplePosition,
                coupleMobile = coupleMobile,
                address = address,
                source = source,
                coupleWeather = coupleWeather,
                safetyGuard = safetyGuard,
                feedback = feedback,
                dailyReportBadge = dailyReportBadge,
                dailyTrackBadge = dailyTrackBadge,
                chatBadge = chatBadge,
                banner = banner,
                question = question,
                clear = clear,
                myAccount = myAccount
            )
        } else {
            // Kotlin's default-arguments constructor takes the 18 values, then an Int mask, then a
            // DefaultConstructorMarker. A set bit makes the matching parameter ignore the passed
            // value and use its declared default. For example, input holding only map and source
            // yields a mask with bits 0 and 7 clear: those two values are used, and the other 16
            // parameters take their defaults.
            val localConstructor = this.constructorRef
                ?: IndexInitResponse::class.java.getDeclaredConstructor(
                    IndexUpdateMapBean::class.java,
                    IndexUpdateBubbleBean::class.java,
                    IndexUpdateBubbleBean::class.java,
                    IndexUpdatePositionBean::class.java,
                    IndexUpdatePositionBean::class.java,
                    IndexUpdateMobileBean::class.java,
                    IndexUpdateAddressBean::class.java,
                    String::class.java,
                    IndexUpdateWeatherBean::class.java,
                    IndexUpdateSafetyGuardBean::class.java,
                    IndexUpdateFeedbackBean::class.java,
                    IndexUpdateBadgeBean::class.java,
                    IndexUpdateBadgeBean::class.java,
                    IndexUpdateBadgeBean::class.java,
                    IndexUpdateBannerBean::class.java,
                    IndexUpdateQuestionBean::class.java,
                    IndexUpdateClearBean::class.java,
                    IndexUpdateMyAccountBean::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter. The argument order must match the
            // getDeclaredConstructor list exactly. Swapping two parameters of the same type, such
            // as the three badges, would silently assign values to the wrong fields instead of
            // failing.
            return localConstructor.newInstance(
                map,
                selfBubble,
                coupleBubble,
                selfPosition,
                couplePosition,
                coupleMobile,
                address,
                source,
                coupleWeather,
                safetyGuard,
                feedback,
                dailyReportBadge,
                dailyTrackBadge,
                chatBadge,
                banner,
                question,
                clear,
                myAccount,
                mask0,
                null
            )
        }
    }

    /**
     * Writes all 18 keys in options order, whatever their values. Shared adapters serialize
     * coupleBubble, couplePosition, dailyTrackBadge and chatBadge the same way as their
     * counterparts.
     */
    override fun toJson(writer: JsonWriter, value_: IndexInitResponse?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("map")
        mapAdapter.toJson(writer, value_.map)
        writer.name("selfBubble")
        selfBubbleAdapter.toJson(writer, value_.selfBubble)
        writer.name("coupleBubble")
        selfBubbleAdapter.toJson(writer, value_.coupleBubble)
        writer.name("selfPosition")
        selfPositionAdapter.toJson(writer, value_.selfPosition)
        writer.name("couplePosition")
        selfPositionAdapter.toJson(writer, value_.couplePosition)
        writer.name("coupleMobile")
        coupleMobileAdapter.toJson(writer, value_.coupleMobile)
        writer.name("address")
        addressAdapter.toJson(writer, value_.address)
        writer.name("source")
        sourceAdapter.toJson(writer, value_.source)
        writer.name("coupleWeather")
        coupleWeatherAdapter.toJson(writer, value_.coupleWeather)
        writer.name("safetyGuard")
        safetyGuardAdapter.toJson(writer, value_.safetyGuard)
        writer.name("feedback")
        feedbackAdapter.toJson(writer, value_.feedback)
        writer.name("dailyReportBadge")
        dailyReportBadgeAdapter.toJson(writer, value_.dailyReportBadge)
        writer.name("dailyTrackBadge")
        dailyReportBadgeAdapter.toJson(writer, value_.dailyTrackBadge)
        writer.name("chatBadge")
        dailyReportBadgeAdapter.toJson(writer, value_.chatBadge)
        writer.name("banner")
        bannerAdapter.toJson(writer, value_.banner)
        writer.name("question")
        questionAdapter.toJson(writer, value_.question)
        writer.name("clear")
        clearAdapter.toJson(writer, value_.clear)
        writer.name("myAccount")
        myAccountAdapter.toJson(writer, value_.myAccount)
        writer.endObject()
    }

    /**
     * Label returned when this adapter is printed or logged.
     */
    override fun toString(): String {
        return "GeneratedJsonAdapter(IndexInitResponse)"
    }
}
