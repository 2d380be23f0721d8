package app.renratec.bind.service.impl

import app.renratec.bind.response.AmapPolyLineProperty
import app.renratec.bind.response.PositionFootprintsResponse
import gb.FootprintState

import java.util.TreeMap

class ApplyMapState(
    private val impl: FootprintServiceImpl,
    private val map: TreeMap<Int, PositionFootprintsResponse>,
    private val map1: TreeMap<Int, PositionFootprintsResponse>,
    private val list: List<AmapPolyLineProperty>,
    private val list1: List<PositionFootprintsResponse>
) :
    (FootprintState) -> FootprintState {

    /**
     * map holds the subsection points that drive the list highlight. map1 holds every point and
     * drives the marker. Both are written onto impl during the state update so the slider lookups
     * agree with the new polylines.
     */
    override fun invoke(
        prev: FootprintState
    ): FootprintState {
        impl.footprintMap = map
        impl.dateFootprintMap = map1
        return prev.copy(
            polyLines = list,
            footprintList = list1,
            hasMap = true,
            loaded = true
        )
    }
}
