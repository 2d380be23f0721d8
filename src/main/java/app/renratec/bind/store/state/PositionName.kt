package app.renratec.bind.store.state

import com.squareup.moshi.JsonClass

// 仓位名称配置
@JsonClass(generateAdapter = true)
data class PositionName(
	val vip: PositionNameItem = PositionNameItem(),
	val noVip: PositionNameItem = PositionNameItem()
)
