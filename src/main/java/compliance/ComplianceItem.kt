package compliance

/**
 * One compliance entry of the online config (user agreement, privacy policy, provider…): the
 * text shown and, where it has one, the page it opens.
 */
data class ComplianceItem(
    val name: String = "",
    val url: String = "",
    val provider: String = "",
    val approvalNumber: String = "",
    val icpNumber: String = "",
    val enabled: Boolean = true,
)

// The adapter of OnlineConfigAppComplianceInfoBean reads the same entry under this name.
typealias OnlineConfigAppComplianceInfoContentBean = ComplianceItem
