package app.renratec.bind.repository.response

import com.squareup.moshi.JsonClass

/**
 * 项目购买权益的实体类
 */
@JsonClass(generateAdapter = true)
class ProductItemInfoResp(
        val id:Int,//购买项目的id
        val createTime: String,//创建时间
        val updateTime: String,//更新时间
        val status: Int,//状态
        val platform: String,//端对象key
        val productName: String,//商品名称
        val shortName: String,//商品短名称
        val productType: String,//商品类型
        val price: Int,//价格
        val autoRenewal: Int,//自动续费
        val paymentChannelIds: String,//支付渠道
        val rightsDuration: Int,//权益时长
        val rightsDurationUnit: String,//权益时长单位
        val voiceDuration: Int,//语音时长
)
