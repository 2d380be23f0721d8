/*
 * Immutable login option; by default it uses the SMS action type with empty icon and text.
 */
package app.home.map

import enums.ActionType

data class LoginActionModel(
    val actionType: ActionType = ActionType.SMS,
    val icon: String = "",
    val text: String = "",
)
