/*
 * Describes one operation action: type, data and parameters as strings, a report flag and a mid,
 * each defaulting to empty or false.
 */
package app.renratec.bind.singleton.operation

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationActionModel(
    val actionType: String = "",
    val actionData: String = "",
    val actionParams: String = "",
    val needReport: Boolean = false,
    val mid: String = "",
)
