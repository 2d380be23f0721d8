package storage

import android.content.Context
import java.io.File
import util.DirectoryUtils

/** Where the app keeps files it prepares. */
object FileStorage {
    /** Pictures prepared before upload (e.g. a picked avatar). */
    fun outputDir(context: Context): File = DirectoryUtils.getImageDir(context)
}
