/*
 * Holds a feedback submission's outcome: success flag and message.
 */
package app.model2

data class FeedbackSubmitSubmitOBO(val success: Boolean, val message: String)
