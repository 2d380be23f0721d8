package media.resolver

import imagemeta.ImageMetadataReadOBO

/**
 * A contract for services that can resolve image data from a local file path.
 */
interface ImageService {
    /**
     * Resolves the metadata for a local image file.
     * @param localPath The path of the local image file.
     * @return The resolved [ImageMetadataReadOBO].
     */
    suspend fun readMetadata(localPath: String): ImageMetadataReadOBO
}
