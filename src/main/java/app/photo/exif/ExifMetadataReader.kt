/*
 * Reads EXIF tags from a local image file into an ImageMetadataReadOBO. Blank or unparsable tag
 * values become null, and any exception yields an empty result object instead of propagating.
 */
package app.photo.exif

import androidx.exifinterface.media.ExifInterface
import imagemeta.ImageMetadataReadOBO
import media.resolver.ImageService
import java.io.File

/** EXIF 元数据读取（androidx.exifinterface）。 */
class ExifMetadataReader : ImageService {

    override suspend fun readMetadata(localPath: String): ImageMetadataReadOBO {
        return try {
            val exif = ExifInterface(localPath)
            // latLong is null when no valid GPS position is stored, which leaves latitude and
            // longitude null.
            val latLong = exif.latLong
            // The NaN default marks a missing altitude, which is then reported as null rather than
            // as a number.
            val alt = exif.getAltitude(Double.NaN)
            // Capture time prefers DateTimeOriginal, then DateTimeDigitized, then DateTime. Pixel
            // sizes prefer PixelXDimension and PixelYDimension over ImageWidth and ImageLength.
            // File format comes from the extension, so photo.jpg gives JPG and a path without an
            // extension gives null.
            ImageMetadataReadOBO(
                captureTimeText = readAttribute(exif, "DateTimeOriginal")
                    ?: readAttribute(exif, "DateTimeDigitized")
                    ?: readAttribute(exif, "DateTime"),
                timezoneOffsetText = readAttribute(exif, "OffsetTimeOriginal"),
                latitude = latLong?.getOrNull(0),
                longitude = latLong?.getOrNull(1),
                altitudeMeters = alt.takeIf { !it.isNaN() },
                deviceMake = readAttribute(exif, "Make"),
                deviceModel = readAttribute(exif, "Model"),
                lensModel = readAttribute(exif, "LensModel"),
                software = readAttribute(exif, "Software"),
                pixelWidth = readIntAttribute(exif, "PixelXDimension")
                    ?: readIntAttribute(exif, "ImageWidth"),
                pixelHeight = readIntAttribute(exif, "PixelYDimension")
                    ?: readIntAttribute(exif, "ImageLength"),
                fileFormat = File(localPath).extension.uppercase().ifBlank { null },
                iso = readAttribute(exif, "PhotographicSensitivity"),
                aperture = readAttribute(exif, "FNumber"),
                exposureTime = readAttribute(exif, "ExposureTime"),
                exposureBias = readAttribute(exif, "ExposureBiasValue"),
                focalLength = readAttribute(exif, "FocalLength"),
                focalLength35mm = readAttribute(exif, "FocalLengthIn35mmFilm"),
                flash = readAttribute(exif, "Flash"),
                whiteBalance = readAttribute(exif, "WhiteBalance"),
                orientation = readAttribute(exif, "Orientation"),
                colorSpace = readAttribute(exif, "ColorSpace"),
            )
        } catch (e: Exception) {
            // Any failure, such as a path that cannot be opened, yields an object built with no
            // arguments.
            ImageMetadataReadOBO()
        }
    }

    /** 读取去除首尾空白后的属性值，空白视为缺失。 */
    fun readAttribute(exif: ExifInterface, tag: String): String? {
        // For example, "  Canon " gives "Canon", while "   " gives null.
        val value = exif.getAttribute(tag)?.trim()
        if (!value.isNullOrBlank()) return value
        return null
    }

    fun readIntAttribute(exif: ExifInterface, tag: String): Int? {
        // Non-integer text such as "4032.0" gives null, not a rounded value.
        return readAttribute(exif, tag)?.toIntOrNull()
    }
}
