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
import com.squareup.moshi.JsonClass

/*
* @Description 首页初始化的响应体，包括气泡信息、位置信息等
* */
@JsonClass(generateAdapter = true)
data class IndexInitResponse(
    // 地图范围
    val map: IndexUpdateMapBean? = null,

    // 自己的气泡信息
    val selfBubble: IndexUpdateBubbleBean? = null,

    // 对方的气泡信息
    val coupleBubble : IndexUpdateBubbleBean? = null,

    // 自己位置
    val selfPosition : IndexUpdatePositionBean? = null,

    // 对方位置
    val couplePosition : IndexUpdatePositionBean? = null,

    val coupleMobile: IndexUpdateMobileBean? = null,

    // 两人地址
    val address: IndexUpdateAddressBean? = null,

    val source: String? = null,

    val coupleWeather: IndexUpdateWeatherBean? = null,

    val safetyGuard: IndexUpdateSafetyGuardBean? = null,

    val feedback: IndexUpdateFeedbackBean? = null,

    val dailyReportBadge: IndexUpdateBadgeBean? = null,

    val dailyTrackBadge: IndexUpdateBadgeBean? = null,

    val chatBadge: IndexUpdateBadgeBean? = null,

    val banner: IndexUpdateBannerBean? = null,

    val question: IndexUpdateQuestionBean? = null,

    val clear: IndexUpdateClearBean? = null,

    val myAccount: IndexUpdateMyAccountBean? = null
)
