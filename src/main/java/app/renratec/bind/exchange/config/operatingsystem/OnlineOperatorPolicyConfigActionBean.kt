package app.renratec.bind.exchange.config.operatingsystem

/**
 * An operation action of the online config (what a banner, bubble, menu or tag does when tapped):
 * its kind in [actionType] / [type], its target in [actionData] / [url], and the extra fields the
 * home bubbles and policy links hand over. Every field defaults to empty.
 */
data class OnlineOperatorPolicyConfigActionBean(
    val id: String = "",
    val title: String = "",
    val type: String = "",
    val url: String = "",
    val weight: String = "",
    val actionType: String = "",
    val actionData: String = "",
    val actionParams: String = "",
    val actionBundleData: String = "",
    val actionBundleParams: String = "",
    val multiMode: Int = 0,
    val reportResult: Boolean = false,
    val bubbleBig: String = "",
    val bubbleIcon: String = "",
    val bubbleIconType: String = "",
    val bubbleTitle: String = "",
    val objectId: String = "",
    val linkContent: String = "",
    val linkDownloadUrl: String = "",
    val linkDownloadImageUrl: String = "",
    val orderAlive: String = "",
    val addParameter: String = "",
)
