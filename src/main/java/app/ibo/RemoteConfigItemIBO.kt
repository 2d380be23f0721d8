package app.ibo

/**
 * 远程配置项入参对象
 *
 * @property key 配置键
 * @property valueJson 配置值 JSON
 */
data class RemoteConfigItemIBO(
    val key: String,
    val valueJson: String?,
)
