package app.home.map

//语类－聊天历史条目数据
data class ChatHistoryItemModel(
    //键名－ID
    val id: String,
    //键名－sender
    val sender: ChatHistorySenderModel,
    //键名－文字
    val text: String,
    //键名－date文字
    val dateText: String,
    //键名－time文字
    val timeText: String,
)
