/*
 * Records a home badge click by posting to "/homeBadge/click" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.HomeBadgeClickRequest
import app.renratec.bind.repository.response.BaseResponse
import network.HttpApiClient

object HomeBadgeClickApi {
    suspend fun recordBadgeClick(
        request: HomeBadgeClickRequest
    ): BaseResponse<Any> = HttpApiClient.execute(
        path = "/homeBadge/click",
        request = request,
        dataType = HomeBadgeClickType().responseType()
    )
}
