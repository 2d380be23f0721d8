/*
 * Decodes a tagged, recursive value format from a ValueReader. Each value begins with a type-code
 * byte: 1 to 6 and 13 are scalars, 9 is a typed array, and 10, 11 and 12 are maps keyed by int,
 * long and String whose values are decoded recursively. Codes -1 and 0 mean null, and any other
 * unlisted code also yields null without consuming further input. Reads are strictly sequential,
 * so every later value depends on the earlier ones being read in full.
 */
package app.serial

import android.util.SparseArray
import androidx.collection.ArrayMap
import androidx.collection.LongSparseArray
import java.io.Serializable

object ValueCodec {
    // Type codes -1 and 0 mark a null value.
    private fun isNullType(typeCode: Byte): Boolean {
        return typeCode.toInt() == -1 || typeCode.toInt() == 0
    }

    /**
     * Reads the element type code and then an int count; a null code, a count of -1 or an element
     * code outside 1 to 6 returns null with no elements read. For example, code 2 with count 3
     * reads three flagged ints into an IntArray.
     */
    fun readArray(reader: ValueReader): Any? {
        val typeCode = reader.readByte()
        val size = reader.readInt()
        if (!(isNullType(typeCode)) && size != -1) {
            when (typeCode.toInt()) {
                1 -> {
                    // String arrays keep per-element nulls, unlike the primitive arrays below.
                    val arr = arrayOfNulls<String>(size)
                    for (i in 0..<size) {
                        arr[i] = reader.readString()
                    }
                    return arr
                }

                2 -> {
                    val ints = IntArray(size)
                    for (i in 0..<size) {
                        // An absent element becomes 0 because IntArray cannot hold null; the long,
                        // float, double and boolean cases use the same default rule.
                        ints[i] = run {
                            val value = reader.readInteger()
                            if (value == null) 0 else value
                        }
                    }
                    return ints
                }

                3 -> {
                    val longs = LongArray(size)
                    for (i in 0..<size) {
                        longs[i] = run {
                            val value = reader.readLong()
                            if (value == null) 0L else value
                        }
                    }
                    return longs
                }

                4 -> {
                    val floats = FloatArray(size)
                    for (i in 0..<size) {
                        floats[i] = run {
                            val value = reader.readFloat()
                            if (value == null) 0f else value
                        }
                    }
                    return floats
                }

                5 -> {
                    val doubles = DoubleArray(size)
                    for (i in 0..<size) {
                        doubles[i] = run {
                            val value = reader.readDouble()
                            if (value == null) 0.0 else value
                        }
                    }
                    return doubles
                }

                6 -> {
                    val bools = BooleanArray(size)
                    for (i in 0..<size) {
                        bools[i] = run {
                            val value = reader.readBoolean()
                            if (value == null) false else value
                        }
                    }
                    return bools
                }
            }
        }
        return null
    }

    /**
     * Maps scalar codes to reader calls; each result is a flagged nullable value, and code 13
     * gives a length-prefixed byte array.
     */
    private fun readPrimitive(reader: ValueReader, typeCode: Byte): Serializable? {
        when (typeCode.toInt()) {
            1 -> return reader.readString()
            2 -> return reader.readInteger()
            3 -> return reader.readLong()
            4 -> return reader.readFloat()
            5 -> return reader.readDouble()
            6 -> return reader.readBoolean()
            13 -> return reader.readByteArray()
            else -> return null
        }
    }

    /**
     * Reads one value of any supported type, recursing into readObject for each map value, so maps
     * may hold nested maps or arrays.
     */
    fun readObject(reader: ValueReader): Any? {
        val typeCode = reader.readByte()
        if (isNullType(typeCode)) {
            return null
        }
        when (typeCode.toInt()) {
            9 -> return ValueCodec.readArray(reader)
            10 -> {
                // The int count serves both as initial capacity and as the number of key/value
                // pairs to read.
                val size = reader.readInt()
                val result =
                    SparseArray<Any?>(size)
                for (i in 0..<size) {
                    val key = reader.readInteger()
                    // A key whose flag says absent is skipped along with its value slot, so no
                    // value is read for it and the next pair starts at once.
                    if (key != null) {
                        result.put(key, ValueCodec.readObject(reader))
                    }
                }
                return result
            }

            11 -> {
                val size = reader.readInt()
                val result =
                    LongSparseArray<Any?>(size)
                for (i in 0..<size) {
                    val key = reader.readLong()
                    if (key != null) {
                        result.put(key, ValueCodec.readObject(reader))
                    }
                }
                return result
            }

            12 -> {
                val size = reader.readInt()
                val result =
                    ArrayMap<String, Any?>(size)
                for (i in 0..<size) {
                    val key = reader.readString()
                    if (key != null) {
                        result.put(key, ValueCodec.readObject(reader))
                    }
                }
                return result
            }

            else -> return ValueCodec.readPrimitive(reader, typeCode)
        }
    }
}
