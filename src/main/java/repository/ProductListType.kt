/*
 * Type token that names ProductListResponse as the data type for product lists.
 */
package repository

import app.renratec.bind.repository.response.ProductListResponse
import network.HttpApiClient

class ProductListType : HttpApiClient.ResponseTypeToken<ProductListResponse>()
