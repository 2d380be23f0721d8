/*
 * Turns a MapStyle value into a MapStyleHolder through MapStyleLoader.buildStyleResult only.
 */
package app.location

import app.location.model.MapStyleHolder
import location.types.MapStyle
import geo.search.MapStyleLoader

object StyleFacade {
    fun loadStyle(styleEnum: MapStyle): MapStyleHolder = MapStyleLoader.buildStyleResult(styleEnum)
}
