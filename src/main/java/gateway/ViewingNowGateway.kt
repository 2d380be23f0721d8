package gateway

import app.renratec.bind.repository.request.ViewingNowRequest
import datasource.ViewingNowRepository

/**
 * Returns the repository's Boolean directly; nothing is cached here.
 */
object ViewingNowGateway {
    private val repository = ViewingNowRepository
    suspend fun checkViewingNow(request: ViewingNowRequest): Boolean = repository.checkViewingNow(request)
}
