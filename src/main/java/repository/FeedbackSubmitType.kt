/*
 * Type token that declares Any as the data type for feedback submission.
 */
package repository

import network.HttpApiClient

class FeedbackSubmitType : HttpApiClient.ResponseTypeToken<Any>()
