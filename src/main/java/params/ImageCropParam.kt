/*
 * Page parameter with a required source path plus optional crop ratio width and height.
 */
package params

class ImageCropParam(
    val sourcePath: String,
    val cropRatioWidth: Float?,
    val cropRatioHeight: Float?,
): PageParam
