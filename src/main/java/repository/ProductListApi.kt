/*
 * Fetches the product list from "/product/list" through the shared HTTP client.
 */
package repository

import app.renratec.bind.repository.request.ProductListRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ProductListResponse
import network.HttpApiClient

object ProductListApi {

    suspend fun fetchProducts(
        request: ProductListRequest,
    ): BaseResponse<ProductListResponse> {
        // The type token makes the payload a ProductListResponse inside the BaseResponse wrapper.
        return HttpApiClient.execute(
            "/product/list",
            request,
            ProductListType().responseType()
        )
    }
}
