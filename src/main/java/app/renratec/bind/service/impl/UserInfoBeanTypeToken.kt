/*
 * Captures the UserInfoBean type so the JSON adapter for it can be looked up.
 */
package app.renratec.bind.service.impl

import app.renratec.bind.util.account.bean.UserInfoBean
import json.TypeToken

internal class UserInfoBeanTypeToken : TypeToken<UserInfoBean>()
