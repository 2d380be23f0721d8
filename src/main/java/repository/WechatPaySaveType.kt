/*
 * Type token that names WechatPaySaveResponse as the data type for payment saves.
 */
package repository

import app.renratec.bind.repository.response.WechatPaySaveResponse
import network.HttpApiClient

class WechatPaySaveType : HttpApiClient.ResponseTypeToken<WechatPaySaveResponse>()
