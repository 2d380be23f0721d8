/*
 * Produces two kinds of signature strings. signToken scrambles the text "token-signKey" by
 * reversing it and swapping three fixed pairs of positions. signParams serialises a JSON tree into
 * a compact canonical form with object keys sorted, appends the key and returns the lower-case MD5
 * hex digest. formatElement recurses through objects and arrays, while string escaping and other
 * literals go through one Gson instance built with HTML escaping disabled.
 */
package util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonPrimitive
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * 签名工具类，用于生成签名
 */
object SignUtils {
    private val gson: Gson = GsonBuilder()
        .disableHtmlEscaping()
        .create()

    /**
     * 生成签名令牌
     */
    fun signToken(token: String, signKey: String): String {
        val mergedToken = identityString("$token-$signKey")

        val length = stringLength(mergedToken)
        // The swaps below touch indices up to 18, so input shorter than 19 characters returns an
        // empty string instead of indexing past the end.
        if (length < 19) return ""


        val array = createCharBuffer(length).apply {
            for (i in indices) {
                this[i] = charAtIndex(mergedToken, length - 1 - i)
            }
        }.also { chars ->
            chars[2] = chars[12].also { chars[12] = chars[2] }
            chars[5] = chars[15].also { chars[15] = chars[5] }
            chars[8] = chars[18].also { chars[18] = chars[8] }
        }

        return charsToString(array)
    }

    /**
     * 生成参数签名
     */
    fun signParams(params: JsonElement, signKey: String): String {
        // An empty key yields an empty signature rather than a hash of the bare serialisation.
        if (signKey.isEmpty()) {
            return ""
        }
        return md5Hex(formatElement(params) + signKey)
    }

    private fun stringLength(sourceArray: String): Int {
        return sourceArray.length
    }

    private fun identityString(originText: String): String {
        return originText
    }

    private fun createCharBuffer(sourceLength: Int): CharArray {
        return CharArray(sourceLength)
    }

    private fun charAtIndex(sourceArray: String, sourceIndex: Int): Char {
        return sourceArray[sourceIndex]
    }

    private fun charsToString(charArray: CharArray): String {
        return String(charArray)
    }

    private fun formatElement(value: JsonElement): String {
        return when (value) {
            is JsonObject -> {
                // Entries are ordered by key, so the same content signs identically whatever the
                // insertion order; with no whitespace, {"b":1,"a":"x"} becomes {"a":"x","b":1}.
                val entriesText = value.entrySet()
                    .sortedWith(KeyComparator)
                    .joinToString(",") { (k, v) ->
                        val formattedKey = encodeJsonString(k)
                        val formattedValue = formatElement(v)
                        "$formattedKey:$formattedValue"
                    }
                "{$entriesText}"
            }

            is JsonArray -> {
                // Array order is kept as given, so reordering elements changes the signature.
                val elementsText = value.map { element ->
                    formatElement(element)
                }.joinToString(",")
                "[$elementsText]"
            }

            is JsonPrimitive -> {
                when {
                    // Strings get JSON quoting and escaping; numbers and booleans are written by
                    // Gson's own literal serialisation.
                    value.isString -> encodeJsonString(value.asString!!)
                    else -> gson.toJson(value)
                }
            }

            is JsonNull -> gson.toJson(value)

            else -> gson.toJson(value)
        }
    }

    /**
     * Hashes the UTF-8 bytes of the input and prints each digest byte as two lower-case hex
     * digits, masking with 0xFF so negative bytes are not sign-extended; the result is 32
     * characters.
     */
    fun md5Hex(input: String): String = try {
        val md = MessageDigest.getInstance("MD5").apply {
            update(input.toByteArray())
        }
        md.digest().joinToString("") {
            "%02x".format(it.toInt() and 0xFF)
        }
    } catch (e: NoSuchAlgorithmException) {
        throw RuntimeException("MD5 not supported", e)
    }

    /**
     * Produces a quoted JSON literal and turns any escaped \/ sequence back into a plain slash, so
     * slashes appear literally in the signed text.
     */
    private fun encodeJsonString(value: String): String = gson.toJson(value).replace("\\/", "/")

    private object KeyComparator : Comparator<Map.Entry<String, JsonElement>> {
        override fun compare(
            o1: Map.Entry<String, JsonElement>,
            o2: Map.Entry<String, JsonElement>
        ): Int = compareValues(o1.key, o2.key)
    }
}
