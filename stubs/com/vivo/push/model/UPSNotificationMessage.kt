// Stand-in for the vivo push SDK's message types (vivo push, not served by Maven Central).
package com.vivo.push.model

/** A clicked notification; params are the custom key/values sent with it. */
class UPSNotificationMessage(val params: Map<String, String>?)

/** A pass-through message; content is its payload. */
class UnvarnishedMessage(val content: String?)
