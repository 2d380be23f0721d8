/*
 * Implements ValueReader over a java.io.DataInput, reading nullable values behind a boolean
 * presence flag and the byte and int directly. The stream must therefore hold the same flags and
 * fields in the same order as ValueCodec asks for them.
 */
package app.serial

import java.io.DataInput

class DataInputReader(private val input: DataInput) : ValueReader {
    // Each nullable value is preceded by a boolean presence flag.
    private fun <T> readNullable(next: () -> T): T? {
        return if (input.readBoolean()) {
            next()
        } else {
            null
        }
    }
    override fun readString(): String? {
        return readNullable { input.readUTF() }
    }

    override fun readByteArray(): ByteArray? {
        return readNullable {
            // A byte array is stored as an int length followed by that many bytes; readFully
            // throws if the stream ends early.
            val bytes = ByteArray(input.readInt())
            input.readFully(bytes)
            bytes
        }
    }

    override fun readInteger(): Int? {
        return readNullable { input.readInt() }
    }

    /**
     * Byte and int carry no presence flag, so they are read raw.
     */
    override fun readByte(): Byte {
        return input.readByte()
    }

    override fun readInt(): Int {
        return input.readInt()
    }

    override fun readBoolean(): Boolean? {
        return readNullable { input.readBoolean() }
    }

    override fun readDouble(): Double? {
        return readNullable { input.readDouble() }
    }

    override fun readFloat(): Float? {
        return readNullable { input.readFloat() }
    }

    override fun readLong(): Long? {
        return readNullable { input.readLong() }
    }
}
