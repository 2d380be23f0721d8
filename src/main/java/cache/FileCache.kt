package cache

import ext.currentApplication
import java.io.File

/** Text files kept in the app's own files folder, by name. */
object FileCache {
    fun file(name: String): File = File(currentApplication().filesDir, name)

    fun exists(name: String): Boolean = file(name).exists()

    fun write(name: String, text: String) = file(name).writeText(text)

    fun read(name: String): String? = file(name).takeIf { it.exists() }?.readText()
}
