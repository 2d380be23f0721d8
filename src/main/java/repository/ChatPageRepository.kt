/*
 * Fetches one page of chat messages by POSTing the request to "/chat/page" through HttpApiClient.
 * The response is decoded as BaseResponse<ChatPageResponse> using the type token below.
 */
package repository

import app.renratec.bind.request.ChatPageRequest
import app.renratec.bind.repository.response.BaseResponse
import app.renratec.bind.repository.response.ChatPageResponse
import network.HttpApiClient

object ChatPageRepository {
    /**
     * 拉取会话消息分页。
     *
     * @param request 会话消息分页请求对象。
     * @return 会话消息分页响应。
     */
    suspend fun fetchPage(
        request: ChatPageRequest,
    ): BaseResponse<ChatPageResponse> {
        return HttpApiClient.post(
            path = "/chat/page",
            body = request,
            responseType = ChatPageResponseType().type,
        )
    }

    /**
     * This subclass exists so ResponseTypeToken can supply the parameterized response type that is
     * passed as responseType.
     */
    private class ChatPageResponseType : HttpApiClient.ResponseTypeToken<ChatPageResponse>()
}
