package footprints.data

import app.model2.FootprintsPoint
import app.model2.FootprintsTagOBO

/**
 * Both lists are mutable and kept as passed, so holders share edits.
 */
data class FootprintsTrackDataPBO(
    val pointList: MutableList<FootprintsPoint>,
    val tagList: MutableList<FootprintsTagOBO>,
)
