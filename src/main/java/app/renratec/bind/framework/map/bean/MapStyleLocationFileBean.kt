package app.renratec.bind.framework.map.bean

import com.squareup.moshi.JsonClass

/**
 * A null or missing texturesPath is accepted, but both style paths must be present and non-null.
 */
@JsonClass(generateAdapter = true)
class MapStyleLocationFileBean(
    val styleFilePath: String,
    val styleExtraFilePath: String,
    val texturesPath: String? = null
) {
    /** The names the map screens read the paths under. */
    val styleDataPath: String get() = styleFilePath
    val styleExtraPath: String get() = styleExtraFilePath
    val styleTexturePath: String? get() = texturesPath
}
