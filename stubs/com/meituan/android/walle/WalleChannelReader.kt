// Stand-in for Meituan Walle's WalleChannelReader (com.meituan.android.walle:library, not on Maven Central):
// reads the channel that the packaging step wrote into the APK Signing Block (id 0x71777777, JSON {"channel": …}).
package com.meituan.android.walle

import android.content.Context
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object WalleChannelReader {

    private const val CHANNEL_BLOCK_ID = 0x71777777
    private const val SIG_BLOCK_MAGIC = "APK Sig Block 42"

    /** The channel of the installed APK, or null when the APK carries none (or can't be read). */
    fun getChannel(context: Context): String? {
        val path = context.applicationInfo?.sourceDir ?: return null
        val json = runCatching { readChannelBlock(path) }.getOrNull() ?: return null
        return Regex("\"channel\"\\s*:\\s*\"([^\"]*)\"").find(json)?.groupValues?.get(1)
    }

    private fun readChannelBlock(path: String): String? = RandomAccessFile(path, "r").use { file ->
        // End of central directory: the last record starting with 0x06054b50 (no comment assumed first, then scan back).
        val length = file.length()
        val tailSize = minOf(length, 65_557L).toInt()
        val tail = ByteArray(tailSize).also { file.seek(length - tailSize); file.readFully(it) }
        val buffer = ByteBuffer.wrap(tail).order(ByteOrder.LITTLE_ENDIAN)
        var eocd = -1
        for (i in tailSize - 22 downTo 0) if (buffer.getInt(i) == 0x06054b50) { eocd = i; break }
        if (eocd < 0) return null
        val centralDirOffset = buffer.getInt(eocd + 16).toLong() and 0xffffffffL
        // The signing block ends right before the central directory: size (8) + magic (16).
        val footer = ByteArray(24).also { file.seek(centralDirOffset - 24); file.readFully(it) }
        if (String(footer, 8, 16, Charsets.US_ASCII) != SIG_BLOCK_MAGIC) return null
        val blockSize = ByteBuffer.wrap(footer, 0, 8).order(ByteOrder.LITTLE_ENDIAN).long
        val pairs = ByteArray((blockSize - 24).toInt()).also { file.seek(centralDirOffset - blockSize); file.readFully(it) }
        val pairBuffer = ByteBuffer.wrap(pairs).order(ByteOrder.LITTLE_ENDIAN)
        while (pairBuffer.remaining() >= 12) {
            val pairLength = pairBuffer.long
            val id = pairBuffer.int
            val value = ByteArray((pairLength - 4).toInt()).also { pairBuffer.get(it) }
            if (id == CHANNEL_BLOCK_ID) return String(value, Charsets.UTF_8)
        }
        null
    }
}
