package media.resolver

import app.photo.exif.ExifMetadataReader

/**
 * Holds the shared [ImageService] instance.
 */
object ImageServiceProvider {
    /**
     * Created once, when the object is first accessed, and shared by every caller.
     */
    val resolver: ImageService = ExifMetadataReader()
}
