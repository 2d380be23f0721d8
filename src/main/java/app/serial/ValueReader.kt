/*
 * Sequential value source for ValueCodec; only readByte and readInt return non-nullable values.
 */
package app.serial

interface ValueReader {
    fun readString(): String?
    fun readByteArray(): ByteArray?
    fun readInteger(): Int?
    fun readByte(): Byte
    fun readInt(): Int
    fun readBoolean(): Boolean?
    fun readDouble(): Double?
    fun readFloat(): Float?
    fun readLong(): Long?
}
