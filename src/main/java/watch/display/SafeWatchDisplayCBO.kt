/*
 * Holds the display values for a watch status card. Every field has a default: resource ids and
 * battery are 0, text is empty and flags are false, so a no-argument instance is valid.
 */
package watch.display

data class SafeWatchDisplayCBO(
    val nickname: String = "",                      // 昵称
    val title: String = "",                         // 安全状态标题
    val subTitle: String = "",                      // 副标题
    val subIconResId: Int = 0,                      // 副标题图标
    val subColorResId: Int = 0,                     // 副标题颜色
    val battery: Int = 0,                           // 电量
    val batteryDesc: String = "",                   // 电量描述
    val isCharging: Boolean = false,                // 是否充电中
    val networkIconResId: Int = 0,                  // 网络图标
    val networkDesc: String = "",                   // 网络描述
    val isVip: Boolean = false,                     // 是否VIP
) {
    /**
     * Lists the same fields in the same order as the toString the data class would otherwise
     * generate.
     */
    override fun toString(): String {
        return "SafeWatchDisplayCBO(nickname=$nickname, title=$title, subTitle=$subTitle, subIconResId=$subIconResId, subColorResId=$subColorResId, battery=$battery, batteryDesc=$batteryDesc, isCharging=$isCharging, networkIconResId=$networkIconResId, networkDesc=$networkDesc, isVip=$isVip)"
    }
}
