/*
 * Holds the large home-page bubble: eleven optional fields, each defaulting to null, and a check
 * on the button text.
 */
package app.renratec.bind.util.account.bean

import com.squareup.moshi.JsonClass

/**
 * 首页大气泡数据
 */
@JsonClass(generateAdapter = true)
data class IndexUpdateBubbleBigBean(
    val type: Int? = null,
    //图标
    val icon: String? = null,
    //图标类型
    val iconType: String? = null,
    //标题
    val title: String? = null,
    //内容
    val content: String? = null,
    val buttonText: String? = null,
    val buttonColor: String? = null,
    val buttonTextColor: String? = null,
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null,
) {
    /**
     * An empty buttonText gives false, the same as a null one.
     */
    fun hasButtonText(): Boolean {
        return !buttonText.isNullOrEmpty()
    }
}
