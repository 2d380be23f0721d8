package app.channel

import org.json.JSONException
import org.json.JSONObject
import java.io.File

/**
 * Reads the channel JSON from the APK signing block and caches the raw string for the life of the
 * process.
 */
object ChannelReader {

    /** 渠道值缓存对象，用于缓存已读取的渠道值 */
    @JvmField
    @Volatile
    var cachedChannel: String? = null

    /**
     * 解析渠道信息，返回从该 apk 文件中找到的 [ChannelInfo]。
     *
     * @param file APK 文件
     * @return 渠道信息对象，没有渠道值时返回 null
     */
    @JvmStatic
    fun parseChannelInfo(file: File): ChannelInfo? {
        val extraInfo = parseExtraInfo(file)
        if (extraInfo != null) {
            val channel = extraInfo["channel"]
            // Removed so extraInfo holds only the remaining keys; a blank channel discards the map
            // anyway.
            extraInfo.remove("channel")
            // A missing, empty or whitespace-only channel yields null even when other keys exist.
            if (channel.isNullOrBlank()) {
                return null
            }
            return ChannelInfo(channel, extraInfo)
        }
        return null
    }

    /**
     * 将读取到的 JSON 渠道数据解析为映射表
     *
     * @param file APK 文件
     * @return 额外渠道信息映射表，读取或解析失败时返回 null
     */
    @JvmStatic
    fun parseExtraInfo(file: File): MutableMap<String, String>? {
        try {
            val json = readChannel(file)
            if (json != null) {
                val jsonObject = JSONObject(json)
                val iterator = jsonObject.keys()
                val mapping = HashMap<String, String>()
                while (iterator.hasNext()) {
                    val name = iterator.next().toString()
                    val info = jsonObject.getString(name)
                    mapping[name] = info
                }
                return mapping
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 读取渠道值。在读取之前会尝试从缓存中读取，如果缓存为空，则调用 [loadChannel] 方法加载
     *
     * @param file APK 文件
     *
     * @return 渠道值
     */
    fun readChannel(file: File): String? {
        // The volatile field is read once so the check and the return see the same value.
        val channel = cachedChannel
        if (!channel.isNullOrBlank()) {
            return channel
        }
        return loadChannel(file)
    }

    /**
     * 加载渠道值。在加载之前会先检查缓存中是否有值，如果有则直接使用，如果无则调用 [ApkChannelSource.readChannel] 方法从指定的 APK 文件中读取渠道值
     *
     * @param file APK 文件
     *
     * @return 渠道值
     */
    @Synchronized
    fun loadChannel(file: File): String? {
        // Checked again under the lock so concurrent first calls read the file once; a null or
        // blank result stays uncached, and once cached the value is returned whatever file is
        // passed.
        if (cachedChannel.isNullOrBlank()) {
            // APK 签名块中存放渠道信息的 ID
            cachedChannel = ApkChannelSource.readChannel(file, 1903654775)
        }
        return cachedChannel
    }
}
