/*
 * Stores the latest avatar URL and nickname in fields and returns them as a pair, with the avatar
 * URL first and the nickname second.
 */
package app.renratec.bind.service.impl

/**
 * 自己资料信息映射类
 * 用于将两个字符串组合为Pair对象
 */
class SelfProfileInfoMapper {
    private var avatarUrl: String? = null
    private var nikeName: String? = null

    /**
     * 组合两个字符串
     * @return Pair<String, String> 两个字符串的配对
     */
    suspend operator fun invoke(
        avatarUrl: String,
        nikeName: String,
    ): Pair<String, String> {
        this.avatarUrl = avatarUrl
        this.nikeName = nikeName
        return avatarUrl to nikeName
    }
}
