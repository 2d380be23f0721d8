package avatar

import java.io.File

/** An uploaded avatar: its server url and the local image that was sent. */
data class AvatarUploadResult(val url: String, val file: File)
