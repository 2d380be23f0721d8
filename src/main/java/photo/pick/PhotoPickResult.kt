/*
 * Holds the result of a photo pick and gives it value semantics: equals, hashCode and toString all
 * cover the same five fields.
 */
package photo.pick

class PhotoPickResult(
    val localPath: String,
    val width: Int,
    val height: Int,
    val size: Long,
    val createTimeMillis: Long?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PhotoPickResult) return false

        if (localPath != other.localPath) return false
        if (width != other.width) return false
        if (height != other.height) return false
        if (size != other.size) return false
        // createTimeMillis is nullable, and two null values compare as equal.
        if (createTimeMillis != other.createTimeMillis) return false

        return true
    }

    override fun hashCode(): Int {
        var result = localPath.hashCode()
        result = 31 * result + width.hashCode()
        result = 31 * result + height.hashCode()
        result = 31 * result + size.hashCode()
        // A null time hashes to 0, so equal objects, including those whose times are both null,
        // get equal hash codes.
        result = 31 * result + (createTimeMillis?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "PhotoPickResult(localPath=$localPath, width=$width, height=$height, size=$size, createTimeMillis=$createTimeMillis)"
    }
}
