package app.renratec.bind.service.impl

import app.renratec.bind.response.AmapPolyLineProperty
import app.renratec.bind.response.PositionFootprintsResponse
import gb.FootprintState

import java.util.TreeMap

class ApplyMapState(
    private val impl: FootprintServiceImpl,
    private val footprintMap: TreeMap<Int, PositionFootprintsResponse>,
    private val dateFootprintMap: TreeMap<Int, PositionFootprintsResponse>,
    private val polyLines: List<AmapPolyLineProperty>,
    private val footprintList: List<PositionFootprintsResponse>
) :
    (FootprintState) -> FootprintState {

    /**
     * footprintMap holds the subsection points that drive the list highlight. dateFootprintMap holds every point and
     * drives the marker. Both are written onto impl during the state update so the slider lookups
     * agree with the new polylines.
     */
    override fun invoke(
        prev: FootprintState
    ): FootprintState {
        impl.footprintMap = footprintMap
        impl.dateFootprintMap = dateFootprintMap
        return prev.copy(
            polyLines = polyLines,
            footprintList = footprintList,
            hasMap = true,
            loaded = true
        )
    }
}
