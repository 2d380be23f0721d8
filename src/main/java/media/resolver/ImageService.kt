package media.resolver

import imagemeta.ImageMetadata

/**
 * A contract for services that can resolve image data from a local file path.
 */
interface ImageService {
    /**
     * Resolves the metadata for a local image file.
     * @param localPath The path of the local image file.
     * @return The resolved [ImageMetadata].
     */
    suspend fun resolve(localPath: String): ImageMetadata
}
