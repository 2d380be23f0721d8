/*
 * Type token that names AddressTagSaveResponse as the data type for tag saves.
 */
package repository

import app.renratec.bind.repository.response.AddressTagSaveResponse
import network.HttpApiClient

class AddressTagSaveType : HttpApiClient.ResponseTypeToken<AddressTagSaveResponse>()
