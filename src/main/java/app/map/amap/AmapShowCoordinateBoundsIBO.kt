package app.map.amap

import app.amap.AmapCoordinateBoundsCBO
import app.amap.AmapEdgePaddingCBO

/**
 * Unlike the other IBOs, the fields are non-null, and the default is no animation.
 */
data class AmapShowCoordinateBoundsIBO(
    val bounds: AmapCoordinateBoundsCBO = AmapCoordinateBoundsCBO(),

    /**
     * Edge padding around the bounds.
     */
    val edgePadding: AmapEdgePaddingCBO = AmapEdgePaddingCBO(),

    /**
     * Specifies whether to animate the transition.
     */
    val animated: Boolean = false,
)
