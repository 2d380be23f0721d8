/*
 * Type token that names WechatPayDetailResponse as the data type for payment detail.
 */
package repository

import app.renratec.bind.repository.response.WechatPayDetailResponse
import network.HttpApiClient

class WechatPayDetailType : HttpApiClient.ResponseTypeToken<WechatPayDetailResponse>()
