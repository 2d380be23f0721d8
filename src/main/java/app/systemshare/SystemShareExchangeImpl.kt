/*
 * Reads text and image URIs from Android share intents and turns an image URL in shared text into
 * a cached file. isShareIntent gates extractContent, which returns trimmed text plus stream and
 * clip-data URI strings; clearExtras drops those extras afterwards. resolveImagePath checks the
 * URL's scheme and extension, then on the IO dispatcher downloads it with an 8-second call
 * timeout, requires an image content type and decodable bytes, and writes them under a random name
 * in a cache directory.
 */
package app.systemshare

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import app.share.SystemShareReadOBO
import app.bridge2.FileBridge
import app.bridge2.StringBridge
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit

object SystemShareExchangeImpl {

	/**
	 * Matched against the lowercased URL after its query and fragment are cut off.
	 */
	private val IMAGE_EXTENSIONS = listOf(
		".avif",
		".bmp",
		".gif",
		".heic",
		".heif",
		".jpeg",
		".jpg",
		".png",
		".webp"
	)

	// Client with an 8-second timeout
	private val HTTP_CLIENT = OkHttpClient.Builder().callTimeout(8, TimeUnit.SECONDS).build()

	fun isShareIntent(entry: Any?): Boolean {
		val intent = entry as? Intent ?: return false

		val action = intent.action
		// Only single or multiple send actions pass, and only for plain text or any image MIME
		// type.
		if (action != Intent.ACTION_SEND && action != Intent.ACTION_SEND_MULTIPLE) {
			return false
		}

		// A null type becomes empty text, so it matches neither test and returns false.
		val type = intent.type.orEmpty()
		return type == "text/plain" || type.startsWith("image/")
	}

	fun clearExtras(entry: Any?) {
		val intent = entry as? Intent ?: return

		// Only the text and stream extras go; clip data on the intent stays.
		intent.removeExtra(Intent.EXTRA_TEXT)
		intent.removeExtra(Intent.EXTRA_STREAM)
	}

	fun extractContent(entry: Any?): SystemShareReadOBO {
		// Non-intents and non-share intents both give empty lists rather than null.
		val intent = entry as? Intent ?: return SystemShareReadOBO(textList = emptyList(), imagePathList = emptyList())
		if (!isShareIntent(intent)) {
			return SystemShareReadOBO(textList = emptyList(), imagePathList = emptyList())
		}

		return SystemShareReadOBO(textList = getSharedText(intent), imagePathList = getStreamUris(intent))
	}

	fun getSharedText(intent: Intent): List<String> {
		// Trimmed before the blank check, so the single returned entry has no surrounding
		// whitespace.
		val text = intent.getStringExtra(Intent.EXTRA_TEXT)?.trim().orEmpty()
		if (StringBridge.isBlankText(text)) {
			return emptyList()
		}

		return listOf(text)
	}

	private fun getStreamUris(intent: Intent): List<String> {
		val imageUris = mutableListOf<String>()

		// SEND_MULTIPLE carries a list of URIs and SEND a single one; both are read whatever the
		// MIME type.
		if (intent.action == Intent.ACTION_SEND_MULTIPLE) {
			intent.getParcelableArrayListExtra<Uri>(Intent.EXTRA_STREAM)?.forEach { uri ->
				imageUris += uri.toString()
			}
		}
		else {
			intent.getParcelableExtra<Uri>(Intent.EXTRA_STREAM)?.let { uri ->
				imageUris += uri.toString()
			}
		}

		// For image types, clip data URIs are appended too, skipping any already collected.
		if (isImageIntent(intent)) {
			intent.clipData?.let { clipData ->
				for (index in 0 until clipData.itemCount) {
					clipData.getItemAt(index).uri?.let { uri ->
						val value = uri.toString()
						if (value !in imageUris) {
							imageUris += value
						}
					}
				}
			}
		}

		// Returned as a read-only copy of the working list.
		return imageUris.toList()
	}

	private fun isImageIntent(intent: Intent): Boolean {
		return ((intent.type ?: "").startsWith("image/"))
	}

	/**
	 * Returns null for a non-image URL and on any failed download or save.
	 */
	suspend fun resolveImagePath(text: String): String? {
		if (!isImageUrl(text)) {
			return null
		}

		return withContext(Dispatchers.IO) {
			fetchImageBytes(url = text)?.let { bytes ->
				saveImageBytes(bytes = bytes)
			}
		}
	}

	private fun isImageUrl(text: String): Boolean {
		if (!isHttpUrl(text = text)) {
			return false
		}

		val value = text.lowercase(Locale.ROOT).substringBefore(delimiter = "?").substringBefore(delimiter = "#")
		if (IMAGE_EXTENSIONS.any { extension -> value.endsWith(extension) }) {
			return true
		}

		return false
	}

	private fun isHttpUrl(text: String): Boolean {
		val value = text.lowercase(Locale.ROOT)
		if (value.startsWith("http://") || value.startsWith("https://")) {
			return true
		}

		return false
	}

	private fun fetchImageBytes(url: String): ByteArray? {
		// runCatching turns exceptions from the call into null; each return inside use leaves
		// fetchImageBytes directly, with use closing the response.
		return runCatching {
			HTTP_CLIENT.newCall(Request.Builder().url(url = url).build()).execute().use { response ->
				if (!response.isSuccessful) {
					return null
				}

				// Lowercased so a header such as IMAGE/PNG still passes.
				val contentType = response.header("Content-Type").orEmpty().lowercase(Locale.ROOT)
				if (!contentType.startsWith("image/")) {
					return null
				}

				val bytes = response.body?.bytes() ?: return null
				if (bytes.isEmpty()) {
					return null
				}

				// The decoded bitmap is only checked for null, as a test that BitmapFactory can
				// read the bytes.
				BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null

				return bytes
			}
		}.getOrNull()
	}

	private fun saveImageBytes(bytes: ByteArray): String? {
		val directory = FileBridge.getCacheDirPath(dirName = "system_share_images")
		if (StringBridge.isBlankText(directory)) {
			return null
		}
		// The file gets a .jpg name whatever format was downloaded.
		val path = FileBridge.joinPath(baseDir = directory, child = "${UUID.randomUUID()}.jpg")
		// A false result from writeBytes yields null instead of the path.
		if (!FileBridge.writeBytes(path = path, bytes = bytes, append = false)) {
			return null
		}

		return path
	}
}
