/*
 * Holds a service message's icon, text, action type and parameters, and turns the action into an
 * OperationActionModel.
 */
package app.renratec.bind.entity

import app.renratec.bind.singleton.operation.OperationActionModel
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceCustomMessageContent(
  val icon: String,
  val content: String,
  val actionType: String,
  val actionParams: String,
  val fillColor: Boolean? = false,
) {
  /**
   * The icon, the content and fillColor are not passed to the model.
   */
  fun toOperationActionModel(): OperationActionModel {
    return OperationActionModel(actionType, actionParams = actionParams, needReport = false)
  }
}
