/*
 * Converts IndexUpdateAllBean to and from JSON with Moshi by handing each of the 18 nullable
 * properties to a per-type adapter built once in the constructor. fromJson matches each key
 * against options, keeps each value in a local, and records in a bit mask which properties
 * arrived. The mask then decides between calling the constructor directly and calling the
 * reflective default-value constructor. toJson writes every property in the same fixed order.
 * Properties of the same bean type share one adapter, so the three badge properties all go through
 * badgeAdapter.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor

/**
 * [IndexUpdateAllBean] 的 Moshi 适配器。
 *
 * 行为约定：
 * - 缺失字段：使用构造参数默认值（通过 `DEFAULT_CONSTRUCTOR_MARKER` + mask 机制保持语义）；
 * - 额外字段：跳过（不抛错）；
 * - 默认值路径的构造函数只在第一次需要时通过反射获取，之后复用缓存。
 */
class IndexUpdateAllBeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IndexUpdateAllBean>() {

    /**
     * The position of each name here is the index selectName returns, and the when branches in
     * fromJson depend on it: "source" is index 7 and clears bit 128, so reordering or inserting a
     * name without renumbering the branches and mask bits would store values in the wrong
     * property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "map",
        "selfBubble",
        "coupleBubble",
        "selfPosition",
        "couplePosition",
        "coupleMobile",
        "address",
        "source",
        "coupleWeather",
        "safetyGuard",
        "feedback",
        "dailyReportBadge",
        "dailyTrackBadge",
        "chatBadge",
        "banner",
        "question",
        "clear",
        "myAccount",
    )

    /**
     * The third argument is the property name Moshi uses when it reports a failed adapter lookup;
     * it does not limit which properties use the adapter.
     */
    private val mapAdapter: JsonAdapter<IndexUpdateMapBean> =
        moshi.adapter(IndexUpdateMapBean::class.java, emptySet(), "map")

    /**
     * One adapter serves both selfBubble and coupleBubble because they share a type; the
     * "selfBubble" label names only the first user, and positionAdapter is shared the same way.
     */
    private val bubbleAdapter: JsonAdapter<IndexUpdateBubbleBean> =
        moshi.adapter(IndexUpdateBubbleBean::class.java, emptySet(), "selfBubble")

    private val positionAdapter: JsonAdapter<IndexUpdatePositionBean> =
        moshi.adapter(IndexUpdatePositionBean::class.java, emptySet(), "selfPosition")

    private val mobileAdapter: JsonAdapter<IndexUpdateMobileBean> =
        moshi.adapter(IndexUpdateMobileBean::class.java, emptySet(), "coupleMobile")

    private val addressAdapter: JsonAdapter<IndexUpdateAddressBean> =
        moshi.adapter(IndexUpdateAddressBean::class.java, emptySet(), "address")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "source")

    private val weatherAdapter: JsonAdapter<IndexUpdateWeatherBean> =
        moshi.adapter(IndexUpdateWeatherBean::class.java, emptySet(), "coupleWeather")

    private val safetyGuardAdapter: JsonAdapter<IndexUpdateSafetyGuardBean> =
        moshi.adapter(IndexUpdateSafetyGuardBean::class.java, emptySet(), "safetyGuard")

    private val feedbackAdapter: JsonAdapter<IndexUpdateFeedbackBean> =
        moshi.adapter(IndexUpdateFeedbackBean::class.java, emptySet(), "feedback")

    /**
     * Reused for dailyReportBadge, dailyTrackBadge and chatBadge, which all have the same bean
     * type.
     */
    private val badgeAdapter: JsonAdapter<IndexUpdateBadgeBean> =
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
    private var cachedConstructor: Constructor<IndexUpdateAllBean>? = null

    /**
     * 从 JSON 读取对象。
     *
     * 默认值机制：
     * - mask 初始时所有位均为 1，每读到一个字段就清除其对应位；
     * - 仍为 1 的位会让合成构造函数对该参数使用默认值；
     * - 读到的 JSON 结果（含 null）会原样透传，不触发默认值。
     */
    override fun fromJson(reader: JsonReader): IndexUpdateAllBean {
        // Throws if the next token does not start an object, so a JSON null or array at this level
        // fails here instead of producing an empty bean.
        reader.beginObject()

        // -1 sets all 32 bits; bits 0 to 17 stand for the 18 properties in options order, and bits
        // 18 to 31 are never cleared. Example: a body holding only "source" (index 7) clears 128,
        // leaving mask at -129.
        var mask = -1

        // Starting as null matters only for properties absent from the JSON, whose mask bits stay
        // set so the constructor uses the defaults instead of these locals.
        var mapField: IndexUpdateMapBean? = null
        var selfBubbleField: IndexUpdateBubbleBean? = null
        var coupleBubbleField: IndexUpdateBubbleBean? = null
        var selfPositionField: IndexUpdatePositionBean? = null
        var couplePositionField: IndexUpdatePositionBean? = null
        var coupleMobileField: IndexUpdateMobileBean? = null
        var addressField: IndexUpdateAddressBean? = null
        var sourceField: String? = null
        var coupleWeatherField: IndexUpdateWeatherBean? = null
        var safetyGuardField: IndexUpdateSafetyGuardBean? = null
        var feedbackField: IndexUpdateFeedbackBean? = null
        var dailyReportBadgeField: IndexUpdateBadgeBean? = null
        var dailyTrackBadgeField: IndexUpdateBadgeBean? = null
        var chatBadgeField: IndexUpdateBadgeBean? = null
        var bannerField: IndexUpdateBannerBean? = null
        var questionField: IndexUpdateQuestionBean? = null
        var clearField: IndexUpdateClearBean? = null
        var myAccountField: IndexUpdateMyAccountBean? = null

        // A key that appears twice is read twice: the later value overwrites the local, and
        // clearing a bit that is already clear changes nothing.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // 忽略 JSON 中未知字段（宽容解析：不抛错）
                -1 -> {
                    // The name and its value must both be skipped so the reader sits on the next
                    // key.
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    mapField = mapAdapter.fromJson(reader)
                    // Each branch clears the bit worth 2 to the power of its index; 1.inv() is -2,
                    // so and-ing with it drops only bit 0.
                    mask = mask and 1.inv()
                }

                1 -> {
                    selfBubbleField = bubbleAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }

                2 -> {
                    coupleBubbleField = bubbleAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }

                3 -> {
                    selfPositionField = positionAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }

                4 -> {
                    couplePositionField = positionAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }

                5 -> {
                    coupleMobileField = mobileAdapter.fromJson(reader)
                    mask = mask and 32.inv()
                }

                6 -> {
                    addressField = addressAdapter.fromJson(reader)
                    mask = mask and 64.inv()
                }

                7 -> {
                    sourceField = stringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }

                8 -> {
                    coupleWeatherField = weatherAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }

                9 -> {
                    safetyGuardField = safetyGuardAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }

                10 -> {
                    feedbackField = feedbackAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }

                11 -> {
                    dailyReportBadgeField = badgeAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }

                12 -> {
                    dailyTrackBadgeField = badgeAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }

                13 -> {
                    chatBadgeField = badgeAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }

                14 -> {
                    bannerField = bannerAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }

                15 -> {
                    questionField = questionAdapter.fromJson(reader)
                    mask = mask and 32768.inv()
                }

                16 -> {
                    clearField = clearAdapter.fromJson(reader)
                    mask = mask and 65536.inv()
                }

                17 -> {
                    myAccountField = myAccountAdapter.fromJson(reader)
                    // Index 17 clears 131072, which is 2 to the 17th and the highest property bit;
                    // an 18th property would need bit 18 and a new completion constant below.
                    mask = mask and 131072.inv()
                }
            }
        }

        // Consumes the closing brace. The comparison that follows checks for fourteen ones and
        // then 18 zeros, which is -262144, the value -1 reaches only once all 18 property bits are
        // cleared.
        reader.endObject()

        // 若所有字段都由 JSON 提供（18 个字段位均已清除），则直接调用构造函数，不使用反射。
        if (mask == 0b11111111111111000000000000000000.toInt()) {
            // If any bit is still set, the code after this return looks up the synthetic
            // constructor whose parameters are the 18 property types in declaration order, then an
            // Int mask and the marker class; if the properties of IndexUpdateAllBean change and
            // that list does not, getDeclaredConstructor throws NoSuchMethodException. Every
            // default in IndexUpdateAllBean is null, so a missing property ends up null on either
            // path.
            return IndexUpdateAllBean(
                map = mapField,
                selfBubble = selfBubbleField,
                coupleBubble = coupleBubbleField,
                selfPosition = selfPositionField,
                couplePosition = couplePositionField,
                coupleMobile = coupleMobileField,
                address = addressField,
                source = sourceField,
                coupleWeather = coupleWeatherField,
                safetyGuard = safetyGuardField,
                feedback = feedbackField,
                dailyReportBadge = dailyReportBadgeField,
                dailyTrackBadge = dailyTrackBadgeField,
                chatBadge = chatBadgeField,
                banner = bannerField,
                question = questionField,
                clear = clearField,
                myAccount = myAccountField,
            )
        }

        // 默认值路径：用反射获取构造函数一次并缓存，避免重复 getDeclaredConstructor。
        val constructor = cachedConstructor ?: IndexUpdateAllBean::class.java.getDeclaredConstructor(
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
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { cachedConstructor = it }

        // 最后一个参数对应 DefaultConstructorMarker，始终传 null。
        return constructor.newInstance(
            mapField,
            selfBubbleField,
            coupleBubbleField,
            selfPositionField,
            couplePositionField,
            coupleMobileField,
            addressField,
            sourceField,
            coupleWeatherField,
            safetyGuardField,
            feedbackField,
            dailyReportBadgeField,
            dailyTrackBadgeField,
            chatBadgeField,
            bannerField,
            questionField,
            clearField,
            myAccountField,
            mask,
            null,
        )
    }

    /**
     * Writes a non-null bean as one object holding all 18 names in options order; how a null
     * property value comes out is left to each field adapter and the writer.
     */
    override fun toJson(writer: JsonWriter, value: IndexUpdateAllBean?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()

        writer.name("map")
        mapAdapter.toJson(writer, value.map)

        writer.name("selfBubble")
        bubbleAdapter.toJson(writer, value.selfBubble)

        writer.name("coupleBubble")
        bubbleAdapter.toJson(writer, value.coupleBubble)

        writer.name("selfPosition")
        positionAdapter.toJson(writer, value.selfPosition)

        writer.name("couplePosition")
        positionAdapter.toJson(writer, value.couplePosition)

        writer.name("coupleMobile")
        mobileAdapter.toJson(writer, value.coupleMobile)

        writer.name("address")
        addressAdapter.toJson(writer, value.address)

        writer.name("source")
        stringAdapter.toJson(writer, value.source)

        writer.name("coupleWeather")
        weatherAdapter.toJson(writer, value.coupleWeather)

        writer.name("safetyGuard")
        safetyGuardAdapter.toJson(writer, value.safetyGuard)

        writer.name("feedback")
        feedbackAdapter.toJson(writer, value.feedback)

        writer.name("dailyReportBadge")
        badgeAdapter.toJson(writer, value.dailyReportBadge)

        writer.name("dailyTrackBadge")
        badgeAdapter.toJson(writer, value.dailyTrackBadge)

        writer.name("chatBadge")
        badgeAdapter.toJson(writer, value.chatBadge)

        writer.name("banner")
        bannerAdapter.toJson(writer, value.banner)

        writer.name("question")
        questionAdapter.toJson(writer, value.question)

        writer.name("clear")
        clearAdapter.toJson(writer, value.clear)

        writer.name("myAccount")
        myAccountAdapter.toJson(writer, value.myAccount)

        writer.endObject()
    }

    /**
     * Returns a fixed label naming the bean type, independent of any adapter state.
     */
    override fun toString(): String = "GeneratedJsonAdapter(IndexUpdateAllBean)"
}
