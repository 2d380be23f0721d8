/*
 * Holds one action as three optional strings and converts it to an OperationActionModel,
 * substituting empty strings for absent values.
 */
package app.renratec.bind.util.account.bean

import app.renratec.bind.singleton.operation.OperationActionModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class IndexUpdateActionBean(
    val actionType: String? = null,
    val actionData: String? = null,
    val actionParams: String? = null
) {
    fun toOperationActionModel(): OperationActionModel {
        // Null never reaches OperationActionModel: each missing field becomes "" here.
        return OperationActionModel(actionType ?: "", actionData ?: "", actionParams ?: "")
    }
}
