package footprint

import app.model2.FootprintsPointOBO
import app.model2.FootprintsTagOBO

/**
 * Seek 查询返回的结构化现场。
 */
data class FootprintsSeekResultPBO(
    val avatarPoint: FootprintsPointOBO,
    val highlightTag: FootprintsTagOBO?,
)
