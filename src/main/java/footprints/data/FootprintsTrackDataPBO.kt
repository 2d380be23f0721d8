/*
 * Groups a track's mutable point list with its mutable tag list.
 */
package footprints.data

import app.model2.FootprintsPointOBO
import app.model2.FootprintsTagOBO

data class FootprintsTrackDataPBO(
    val pointList: MutableList<FootprintsPointOBO>,
    val tagList: MutableList<FootprintsTagOBO>,
)
