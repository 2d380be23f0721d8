/*
 * Every field has a default, so this page parameter can be built with no arguments.
 */
package params

import app.renratec.bind.business.obo.ActionOpenUrlOBO
import enums.EndpointType

data class InternalWebParam(
    val sourceType: EndpointType = EndpointType.REMOTE_URL,
    val localHtmlContent: String = "",
    val localHtmlBaseUrl: String = "",
    val action: ActionOpenUrlOBO = ActionOpenUrlOBO(),
): PageParam
