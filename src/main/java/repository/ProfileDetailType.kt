/*
 * Type token that names ProfileDetailResponse as the data type for profile detail.
 */
package repository

import app.renratec.bind.repository.response.ProfileDetailResponse
import network.HttpApiClient

class ProfileDetailType : HttpApiClient.ResponseTypeToken<ProfileDetailResponse>()
