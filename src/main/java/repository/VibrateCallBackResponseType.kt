/*
 * Type token handed to HttpApiClient.post to parse the vibration callback reply.
 */
package repository

import network.HttpApiClient

internal class VibrateCallBackResponseType : HttpApiClient.ResponseTypeToken<Any?>()
