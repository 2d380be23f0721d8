package app.renratec.bind.repository.request

/** Body of /chat/writing: the text being typed, shown to the partner as a live preview. */
data class ChatWritingRequest(
    val msg: String,
)
