/*
 * Remark listing checked and corrected item strings under the JSON keys checked and corrected,
 * both defaulting to empty lists.
 */
package app.renratec.bind.platform.accessibility.automation.pbo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AutomationRemarkPBO(
    @Json(name = "checked") val checkedItems: List<String> = emptyList(),
    @Json(name = "corrected") val correctedItems: List<String> = emptyList(),
)
