package json

/** `value.toJson()`: the receiver written by [JsonUtils.toJson]. */
fun Any?.toJson(): String = JsonUtils.toJson(this)
