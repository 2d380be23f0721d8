/*
 * Type token that names ProfileSaveResponse as the data type for profile saves.
 */
package repository

import app.renratec.bind.repository.response.ProfileSaveResponse
import network.HttpApiClient

class ProfileSaveType : HttpApiClient.ResponseTypeToken<ProfileSaveResponse>()
