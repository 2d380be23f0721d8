/*
 * Type token handed to HttpApiClient.post to parse the logout reply.
 */
package repository

import network.HttpApiClient

internal class LogoutResponseType : HttpApiClient.ResponseTypeToken<Any?>()
