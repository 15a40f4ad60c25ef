package com.cyvarix.gtd.inapp

/**
 * The outcome of an in-app billing operation: the store's response code and a message that
 * names it.
 */
class IabResult(val response: Int, message: String?) {
    val message: String =
        if (message.isNullOrBlank()) "response: $response" else "$message (response: $response)"

    override fun toString(): String = "IabResult: $message"
}
