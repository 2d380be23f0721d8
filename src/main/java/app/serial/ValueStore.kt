/*
 * Maps string keys to lock-guarded files under a directory and decodes one stored value with
 * ValueCodec, reporting whether the read succeeded.
 */
package app.serial

import filelock.LockedFile
import java.io.DataInput
import java.io.File
import java.io.IOException

class ValueStore(private val mDir: File) {

    fun isMissing(file: LockedFile?): Boolean {
        return file == null || file.isInvalid()
    }
    fun fileFor(strKey: String): LockedFile {
        return LockedFile(File(mDir, strKey))
    }

    private fun readValue(input: DataInput): Any? {
        return ValueCodec.readObject(DataInputReader(input))
    }

    fun readSafely(file: LockedFile): ReadValueResult {
        val lock = file.lock()
        // Without the lock nothing is opened, and the result is unsuccessful with a null value.
        if (lock == null) {
            return ReadValueResult(false, null)
        }
        try {
            var value: Any? = null
            var successful = false
            val input = file.open()
            try {
                if (input != null) {
                    value = readValue(input)
                    successful = true
                }
                // markRead runs even when open returned null, but is skipped if decoding throws an
                // IOException.
                file.markRead()
            } catch (_: IOException) {
            } finally {
                file.close(input)
            }
            // A swallowed IOException leaves successful false and value null; the lock is released
            // on every path.
            return ReadValueResult(successful, value)
        } finally {
            lock.unlock()
        }
    }
}
