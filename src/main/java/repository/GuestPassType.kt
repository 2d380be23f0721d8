/*
 * Type token that names GuestPassResponse as the data type for promotion lookups.
 */
package repository

import app.renratec.bind.repository.response.GuestPassResponse
import network.HttpApiClient

class GuestPassType : HttpApiClient.ResponseTypeToken<GuestPassResponse>()
