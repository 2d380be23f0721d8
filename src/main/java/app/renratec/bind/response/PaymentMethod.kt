package app.renratec.bind.response

import com.squareup.moshi.JsonClass

/**
 * key, rootCertSn and appCertSn are the only nullable fields; all others must be present and
 * non-null in JSON.
 */
@JsonClass(generateAdapter = true)
data class PaymentMethod(
    val id: Int,                // 支付方式id
    val name: String,           // 支付方式名称
    val desc: String,        // 支付方式描述
    val type: String,          // 支付方式类型
    val appid: String,       // 应用id
    val mchId: String,       // 商户号mchId
    val key: String?,              // 密钥信息
    val rootCertSn: String?,   // 证书序列号
    val appCertSn: String?,    // 证书序列号
    val created: String,       // 创建时间
    val update: String,        // 修改时间
    val status: Int,           // 支付方式状态
){
    companion object
}
