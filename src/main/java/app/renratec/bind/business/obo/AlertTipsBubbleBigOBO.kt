/*
 * Holds eleven read-only properties, each nullable with a null default; type is an Int and the
 * other ten are Strings.
 */
package app.renratec.bind.business.obo

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AlertTipsBubbleBigOBO(
    val type: Int? = null,
    val icon: String? = null,
    val iconType: String? = null,
    val title: String? = null,
    val content: String? = null,
    val buttonText: String? = null,
    val buttonColor: String? = null,
    val buttonTextColor: String? = null,
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null
)
