package app.renratec.bind.exchange.config.bean

import com.squareup.moshi.JsonClass
import compliance.ComplianceItem

// 合规信息
@JsonClass(generateAdapter = true)
class OnlineConfigAppComplianceInfoBean(
    val userAgreement: ComplianceItem = ComplianceItem("用户协议", "https://app.example/terms/user-agreement.html"),// 用户协议
    val privacyPolicy: ComplianceItem = ComplianceItem("隐私政策", "https://app.example/terms/privacy-policy.html"),
    val vipAgreement: ComplianceItem = ComplianceItem("会员协议", "https://app.example/terms/vip.html"),
    val subscribeAgreement: ComplianceItem = ComplianceItem("续费协议", "https://app.example/terms/autorenew-subscription.html"),
    val providerInfo: ComplianceItem = ComplianceItem("示例运营方", icpNumber = "ICP备00000000号"),// 供应商信息
    val mapProvider: ComplianceItem = ComplianceItem(provider = "高德软件有限公司", approvalNumber = "GS (2023)551号", enabled = false),// 地图提供商
)
