package request

/**
 * Body of the voice call token request (VoiceCallTokenGateway): empty, the server picks the room
 * for the signed-in couple.
 */
class VoiceCallTokenRequest
