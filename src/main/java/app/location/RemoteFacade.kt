/*
 * Suspending pass-throughs to GeoSearchService for tip search and regeocode calls, where a null
 * query or point is forwarded unchanged.
 */
package app.location

import app.location.model.CityHolder
import app.location.model.TipsHolder
import geo.search.GeoSearchService
import location.options.GeoPoint
import location.options.SearchQuery

object RemoteFacade {
    suspend fun searchTips(ibo: SearchQuery?): TipsHolder {
        return GeoSearchService.searchTips(ibo)
    }

    suspend fun regeocode(ibo: GeoPoint?): CityHolder {
        return GeoSearchService.regeocode(ibo)
    }

}
