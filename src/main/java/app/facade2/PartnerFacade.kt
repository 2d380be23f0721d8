/*
 * Forwards partner search by text and binding by code to PartnerRepositoryImpl; a null search
 * result is passed back unchanged.
 */
package app.facade2

import app.launch.PartnerRepositoryImpl
import app.renratec.bind.repository.response.PartnerQueryResponse

object PartnerFacade {
    private val repository = PartnerRepositoryImpl
    suspend fun searchPartners(searchContent: String): PartnerQueryResponse? {
        return repository.searchPartners(searchContent)
    }

    suspend fun bindPartner(bindCode: String) {
        repository.bindPartner(bindCode)
    }
}
