/*
 * Converts UserLocationV2Bean to and from a JSON object with sixteen named keys, handing each
 * value to a Moshi adapter for its type. The constructor fetches those delegate adapters once from
 * the supplied Moshi instance. fromJson matches each incoming key against the prebuilt options
 * table and fills a local variable. toJson writes every key back in the same fixed order. Reading
 * and writing share the delegates, but only read-only fields are held, so no state carries from
 * one call to the next.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class UserLocationV2BeanJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<UserLocationV2Bean>() {
    /**
     * The position of a key in this list is the number selectName returns, so the when branches in
     * fromJson depend on this order; inserting a key shifts every later index, and each branch
     * must be renumbered to match.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "distanceVal", "distanceUnit", "distance", "validDistance", "beenRead", "user",
        "position", "myPosition", "versionStatus", "statusHidden", "globalMapLevel",
        "sendLocationPushTag", "banner", "trackBubble", "jumpDay", "bannerTarget",
    )

    /**
     * There is one delegate per value type, reused for every field of that type; the boolean one,
     * for instance, reads validDistance, versionStatus, statusHidden and sendLocationPushTag.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "distanceVal")
    private val doubleAdapter: JsonAdapter<Double?> = moshi.adapter(Double::class.javaObjectType, emptySet(), "distance")
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType, emptySet(), "validDistance")
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "beenRead")
    private val userInfoBeanAdapter: JsonAdapter<UserInfoBean?> = moshi.adapter(UserInfoBean::class.java, emptySet(), "user")
    /**
     * The same adapter serves both position and myPosition.
     */
    private val userLocationBeanAdapter: JsonAdapter<UserLocationBean> = moshi.adapter(UserLocationBean::class.java, emptySet(), "position")
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "globalMapLevel")
    private val homeBannerTargetBeanAdapter: JsonAdapter<HomeBannerTargetBean?> =
        moshi.adapter(HomeBannerTargetBean::class.java, emptySet(), "bannerTarget")

    /**
     * A key that never appears leaves its variable null, and that null is what the bean receives,
     * with no fallback to any default value.
     */
    override fun fromJson(reader: JsonReader): UserLocationV2Bean {
        reader.beginObject()
        var distanceVal: String? = null
        var distanceUnit: String? = null
        var distance: Double? = null
        var validDistance: Boolean? = null
        var beenRead: Long? = null
        var user: UserInfoBean? = null
        var position: UserLocationBean? = null
        var myPosition: UserLocationBean? = null
        var versionStatus: Boolean? = null
        var statusHidden: Boolean? = null
        var globalMapLevel: Int? = null
        var sendLocationPushTag: Boolean? = null
        var banner: Int? = null
        var trackBubble: String? = null
        var jumpDay: String? = null
        var bannerTarget: HomeBannerTargetBean? = null

        while (reader.hasNext()) {
            // selectName yields the key's index in options, or -1 for a name not in the table; if
            // a key repeats, the later value overwrites the earlier one.
            when (reader.selectName(options)) {
                0 -> distanceVal = stringAdapter.fromJson(reader)
                1 -> distanceUnit = stringAdapter.fromJson(reader)
                2 -> distance = doubleAdapter.fromJson(reader)
                3 -> validDistance = booleanAdapter.fromJson(reader)
                4 -> beenRead = longAdapter.fromJson(reader)
                5 -> user = userInfoBeanAdapter.fromJson(reader)
                6 -> position = userLocationBeanAdapter.fromJson(reader)
                7 -> myPosition = userLocationBeanAdapter.fromJson(reader)
                8 -> versionStatus = booleanAdapter.fromJson(reader)
                9 -> statusHidden = booleanAdapter.fromJson(reader)
                10 -> globalMapLevel = integerAdapter.fromJson(reader)
                11 -> sendLocationPushTag = booleanAdapter.fromJson(reader)
                12 -> banner = integerAdapter.fromJson(reader)
                13 -> trackBubble = stringAdapter.fromJson(reader)
                14 -> jumpDay = stringAdapter.fromJson(reader)
                15 -> bannerTarget = homeBannerTargetBeanAdapter.fromJson(reader)
                -1 -> {
                    // An unknown name and its whole value, nested objects included, are consumed
                    // so the reader stands at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return UserLocationV2Bean(
            distanceVal = distanceVal,
            distanceUnit = distanceUnit,
            distance = distance,
            validDistance = validDistance,
            beenRead = beenRead,
            user = user,
            position = position,
            myPosition = myPosition,
            versionStatus = versionStatus,
            statusHidden = statusHidden,
            globalMapLevel = globalMapLevel,
            sendLocationPushTag = sendLocationPushTag,
            banner = banner,
            trackBubble = trackBubble,
            jumpDay = jumpDay,
            bannerTarget = bannerTarget,
        )
    }

    /**
     * Writes all sixteen keys in options order, each value going through the same delegate that
     * reads it.
     */
    override fun toJson(
        writer: JsonWriter,
        value_: UserLocationV2Bean?,
    ) {
        // The check runs before beginObject, so a null bean fails before anything is written.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("distanceVal")
        stringAdapter.toJson(writer, value_.distanceVal)
        writer.name("distanceUnit")
        stringAdapter.toJson(writer, value_.distanceUnit)
        writer.name("distance")
        doubleAdapter.toJson(writer, value_.distance)
        writer.name("validDistance")
        booleanAdapter.toJson(writer, value_.validDistance)
        writer.name("beenRead")
        longAdapter.toJson(writer, value_.beenRead)
        writer.name("user")
        userInfoBeanAdapter.toJson(writer, value_.user)
        writer.name("position")
        userLocationBeanAdapter.toJson(writer, value_.position)
        writer.name("myPosition")
        userLocationBeanAdapter.toJson(writer, value_.myPosition)
        writer.name("versionStatus")
        booleanAdapter.toJson(writer, value_.versionStatus)
        writer.name("statusHidden")
        booleanAdapter.toJson(writer, value_.statusHidden)
        writer.name("globalMapLevel")
        integerAdapter.toJson(writer, value_.globalMapLevel)
        writer.name("sendLocationPushTag")
        booleanAdapter.toJson(writer, value_.sendLocationPushTag)
        writer.name("banner")
        integerAdapter.toJson(writer, value_.banner)
        writer.name("trackBubble")
        stringAdapter.toJson(writer, value_.trackBubble)
        writer.name("jumpDay")
        stringAdapter.toJson(writer, value_.jumpDay)
        writer.name("bannerTarget")
        homeBannerTargetBeanAdapter.toJson(writer, value_.bannerTarget)
        writer.endObject()
    }

    /**
     * Capacity 40 is the exact label length: 21 characters for the prefix, 18 for the type name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        StringBuilder(40)
            .append("GeneratedJsonAdapter(")
            .append("UserLocationV2Bean")
            .append(')')
            .toString()
}
