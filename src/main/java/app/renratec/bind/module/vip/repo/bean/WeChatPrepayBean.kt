/*
 * Holds a WeChat prepay order decoded from JSON. @Json maps each lowercase server key, such as
 * tradeno or prepayid, to a property. Every property except tradeNo is exposed through the
 * WeChatPay.PrepayInfo interface. All eight properties are non-null and have no default, so the
 * generated adapter needs every key present.
 */
package app.renratec.bind.module.vip.repo.bean

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import json.MoshiUtil
import json.TypeToken
import pay.WeChatPay

/**
 * 微信预支付实体类
 */
@JsonClass(generateAdapter = true)
data class WeChatPrepayBean(
    /**
     * 订单号
     */
    @Json(name = "tradeno")
    val tradeNo: String,
    /**
     * 当前应用 AppId
     */
    @Json(name = "appid")
    override val appId: String,
    /**
     * 商家编号
     */
    @Json(name = "partnerid")
    override val partnerId: String,
    /**
     * 预支付 Id
     */
    @Json(name = "prepayid")
    override val prepayId: String,
    @Json(name = "package")
    override val packageValue: String,
    /**
     * 随机字符串
     */
    @Json(name = "noncestr")
    override val nonceStr: String,
    /**
     * 时间戳
     */
    @Json(name = "timestamp")
    override val timeStamp: String,
    /**
     * 签名
     */
    @Json(name = "sign")
    override val sign: String,
) : WeChatPay.PrepayInfo {

    /**
     * parse requests an adapter from the shared MoshiUtil.moshiBuild instance on every call, using
     * a TypeToken to supply the type. It returns whatever that adapter's fromJson yields for the
     * string.
     */
    companion object {
        /**
         * 解析微信预支付订单数据
         *
         * @param data [String] 需要解析的数据
         * @return [WeChatPrepayBean] 创建好的微信支付预订单对象
         */
        fun parse(data: String): WeChatPrepayBean? =
            MoshiUtil.moshiBuild.adapter<WeChatPrepayBean>(object : TypeToken<WeChatPrepayBean>() {}.type).fromJson(data)
    }
}
