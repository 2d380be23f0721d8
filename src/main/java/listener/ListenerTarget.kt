package listener

/** Who registered a network status listener (NetworkStatusListenerImpl keeps one callback per target). */
enum class ListenerTarget { PHONE_STATUS_UPLOADER_BUSINESS }
