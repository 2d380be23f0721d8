/*
 * Type token that names VoiceCallGetTokenResponse as the data type for voice tokens.
 */
package repository

import app.renratec.bind.repository.response.VoiceCallGetTokenResponse
import network.HttpApiClient

class VoiceCallTokenType : HttpApiClient.ResponseTypeToken<VoiceCallGetTokenResponse>()
