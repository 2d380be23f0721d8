/*
 * Describes one account's profile as a Moshi-decoded data class, where every property has a
 * default. The JSON key "area" fills city. The companion object builds partial profiles for
 * outgoing updates. Its helpers read the nullable permission codes: for bindAgree and phoneSearch,
 * a missing value counts as allowed.
 */
package app.renratec.bind.framework.account.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Generated adapters use the constructor defaults for keys missing from the JSON, so an absent
 * zone decodes as "86" and an absent cloudSpace as true.
 */
@JsonClass(generateAdapter = true)
data class UserInfoBean(
    val uid: String = "",
    val nickname: String = "",
    val wxName: String = "",
    val avatar: String = "",
    val phone: String = "",
    val zone: String = "86",
    val sex: Int = 0,
    val isNew: Boolean = false,
    val isBind: Boolean = false,
    val isBindWx: Boolean = false,
    val bindTime: Long = 0,
    val posPermit: Int = 0,
    val posTrace: Int = 0,
    val posNotice: Int = 0,
    val posRatio: Int = 0,
    val showHighPosRatio: Int = -1,
    @Json(name = "area")
    val city: String = "",
    @Json(name = "bindUser") val bindUser: BindUser = BindUser(),
    @Json(name = "isFish") val isFish: Boolean = false,
    @Json(name = "bubbleStyleSet") val bubbleStyleSet: Boolean = false,
    @Json(name = "bubbleStyle") val bubbleStyle: BubbleStyle? = null,
    @Json(name = "otherBubbleStyle") val otherBubbleStyle: BubbleStyle? = null,
    @Json(name = "phoneSearch") val phoneSearch: Int? = null,
    // 1 或 null允许他人使用绑定手机号寻找我，0为不允许
    @Json(name = "bindAgree") val bindAgree: Int? = null,
    @Json(name = "enableLog") val enableLog: Boolean? = null,
    // 是否进行安卓小窗上报
    @Json(name = "androidMiniReport") val androidMiniReport: Int? = null,
    // 是否允许发布实况
    @Json(name = "liveActivityShow") val liveActivityShow: Int? = null,
    // 是否显示黑屏手势
    @Json(name = "showLockScreen") val showLockScreen: Int? = null,
    @Json(name = "lockScreenType") val lockScreenType: Int? = null,
    val cloudSpace: Boolean = true,
) {
    companion object Factory{
        /**
         * Builds a partial profile from optional arguments. Any null pos* or showHighPosRatio
         * argument becomes -1, not the constructor default of 0. For example, create(nickname =
         * "a") gives posPermit = -1, while decoding a JSON object without posPermit gives 0.
         */
        fun create(
            nickname: String? = null,
            sex: Int? = null,
            avatar: String? = null,
            posPermit: Int? = null,
            posNotice: Int? = null,
            posTrace: Int? = null,
            posRatio: Int? = null,
            showHighPosRatio: Int? = null,
            bindAgree: Int? = null,
            phoneSearch: Int? = null,
            androidMiniReport: Int? = null
        ): UserInfoBean {
            // phoneSearch, bindAgree and androidMiniReport pass through as given, nulls included.
            // All other properties, such as uid, zone and cloudSpace, keep their constructor
            // defaults.
            return UserInfoBean(
                nickname = nickname ?: "",
                sex = sex ?: 0,
                avatar = avatar ?: "",
                posPermit = posPermit ?: -1,
                posTrace = posTrace ?: -1,
                posNotice = posNotice ?: -1,
                posRatio = posRatio ?: -1,
                showHighPosRatio = showHighPosRatio ?: -1,
                phoneSearch = phoneSearch,
                bindAgree = bindAgree,
                androidMiniReport = androidMiniReport
            )
        }

        /**
         * 看是否允许他人通过手机号查找到自己，返回true代表可以，后台返回值null代表可以
         */
        fun isBindAgreeEnabled(info: UserInfoBean) : Boolean{
            // Only an explicit 0 disables it. Any other number also counts as allowed, so a value
            // of 2 returns true.
            return info.bindAgree == null || info.bindAgree != 0
        }

        /**
         * 手机号是否允许被搜索到，返回true代表可以，后台返回值null代表可以
         */
        fun isPhoneSearchEnabled(info: UserInfoBean) : Boolean{
            // Same rule as isBindAgreeEnabled: a value of 0 returns false, and null or any other
            // number, such as 5, returns true.
            return info.phoneSearch == null || info.phoneSearch != 0
        }

        /**
         * Only the exact value 3 counts as high, so null, -1 and 2 all return false.
         */
        fun isHighPosRatio(ratio : Int?): Boolean {
            return ratio != null && ratio ==3
        }
    }

}
