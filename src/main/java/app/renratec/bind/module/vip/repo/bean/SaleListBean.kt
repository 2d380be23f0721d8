package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * vip列表
 */
@JsonClass(generateAdapter = true)
data class SaleListBean(
    /**
     * vip列表
     */
    @Json(name = "normalSales")
    val vipSales: List<SaleBean>?,

    /**
     * 去广告vip列表
     */
    @Json(name = "noAdsSales")
    val adsVipSales: List<SaleBean>?,

    /**
     * 语音提权vip列表
     */
    @Json(name = "voiceCommSales")
    val voiceSales: List<SaleBean>?,
)
