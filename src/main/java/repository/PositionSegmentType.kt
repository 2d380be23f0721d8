/*
 * Type token that names PositionSegmentResponse as the data type for segment fetches.
 */
package repository

import app.renratec.bind.repository.response.PositionSegmentResponse
import network.HttpApiClient

class PositionSegmentType : HttpApiClient.ResponseTypeToken<PositionSegmentResponse>()
