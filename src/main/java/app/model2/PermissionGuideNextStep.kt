package app.model2

import enums.StepType

/**
 * One guide step: the url points to an image when isImage is true, otherwise to other content.
 */
data class PermissionGuideNextStep(
    val type: StepType,
    val url: String,
    val isImage: Boolean,
    val hintContent: String
)
