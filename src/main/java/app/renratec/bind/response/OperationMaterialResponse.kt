/*
 * Holds one operation material record read from JSON; every property has a default, so absent keys
 * leave empty strings, zero numbers, version "0" and an empty content list.
 */
package app.renratec.bind.response

import app.renratec.bind.singleton.operation.OperationActionModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OperationMaterialResponse(
    val mid: String = "",
    val title: String = "",
    val url: String = "",
    val actionType: String = "",
    val actionData: String = "",
    val actionParams: String = "",
    val showTime: Long = 0,
    val startTime: Long = 0,
    val coldTime: Long = 0,
    val endTime: Long = 0,
    val dayLimit: Int = 0,
    val totalLimit: Int = 0,
    val clickLimit: Int = 0,
    val button: String = "",
    val version: String = "0",
    val content: List<String> = emptyList()
) {
    /**
     * Built anew from the three action strings on each read; as a body property it stays out of
     * equals, copy and the JSON the adapter writes.
     */
    val actionModel: OperationActionModel
        get() {
            return OperationActionModel(
                actionType,
                actionData,
                actionParams
            )
        }
}
