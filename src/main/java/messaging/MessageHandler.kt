/*
 * The reply arrives as Any?, and nothing goes back to the caller.
 */
package messaging

/** Takes the reply that comes back for an outgoing call on a channel. */
interface MessageHandler {
    fun onMessage(message: Any?)
}
