/*
 * Holds metadata read from an image: capture time, timezone and position, device and lens, pixel
 * size, and exposure settings. Every field is nullable and defaults to null, so only the values
 * that were found need to be set. Most camera settings are kept as text.
 */
package imagemeta

data class ImageMetadataReadOBO(
  // Time and position metadata.
  val captureTimeText: String? = null,
  val timezoneOffsetText: String? = null,
  val latitude: Double? = null,
  val longitude: Double? = null,
  val altitudeMeters: Double? = null,
  // Device metadata.
  val deviceMake: String? = null,
  val deviceModel: String? = null,
  val lensModel: String? = null,
  val software: String? = null,
  // Image metadata.
  val pixelWidth: Int? = null,
  val pixelHeight: Int? = null,
  val fileFormat: String? = null,
  val iso: String? = null,
  val aperture: String? = null,
  val exposureTime: String? = null,
  val exposureBias: String? = null,
  val focalLength: String? = null,
  val focalLength35mm: String? = null,
  val flash: String? = null,
  val whiteBalance: String? = null,
  val orientation: String? = null,
  val colorSpace: String? = null,
)
