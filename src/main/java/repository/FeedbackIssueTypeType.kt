/*
 * Type token that names a list of FeedbackIssueTypeAllResponse as the response data type.
 */
package repository

import app.renratec.bind.repository.response.FeedbackIssueTypeAllResponse
import network.HttpApiClient

class FeedbackIssueTypeType : HttpApiClient.ResponseTypeToken<List<FeedbackIssueTypeAllResponse>>()
