package enums

enum class EndpointType {
    HTML_CONTENT,
    REMOTE_URL
}
