/*
 * Page parameter holding only the account mode the profile page opens with.
 */
package params

import enums.AccountMode

data class ProfileParam(
    val profileMode: AccountMode,
): PageParam
