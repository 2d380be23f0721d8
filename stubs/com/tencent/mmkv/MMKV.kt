// Stand-in for Tencent MMKV (com.tencent:mmkv is not served by Maven Central): in-memory stores by id.
package com.tencent.mmkv

// Stand-in for Tencent MMKV (not served by Maven Central): key-value stores by id, kept in memory
// for the process. The app only reads them (to migrate values from older versions), so a fresh
// install finds every store empty, as it would with the real library. Called members only.
class MMKV private constructor() {
    private val values = java.util.concurrent.ConcurrentHashMap<String, Any>()

    fun decodeString(key: String): String? = values[key] as? String

    fun decodeBool(key: String): Boolean = decodeBool(key, false)

    fun decodeBool(key: String, defaultValue: Boolean): Boolean = values[key] as? Boolean ?: defaultValue

    companion object {
        private val stores = java.util.concurrent.ConcurrentHashMap<String, MMKV>()

        @JvmStatic
        fun mmkvWithID(mmapID: String): MMKV? = stores.getOrPut(mmapID) { MMKV() }

        @JvmStatic
        fun defaultMMKV(): MMKV = stores.getOrPut("mmkv.default") { MMKV() }
    }
}
