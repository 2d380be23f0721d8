package semantic

/** A time span as people read it: a whole number and its unit text (for example 5 and "min"). */
data class SemanticTimeOBO(
    val value: Long,
    val unit: String,
)
