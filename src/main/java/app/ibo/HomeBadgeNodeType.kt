package app.ibo

/**
 * How a home badge node is drawn: a plain dot, its count, or its tip text (the node's count and
 * tip fields). Unknown type names from the server read as DOT.
 */
enum class HomeBadgeNodeType {
    DOT,
    COUNT,
    TIP,
}
