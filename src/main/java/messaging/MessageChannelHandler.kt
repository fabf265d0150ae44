/*
 * The message is typed Any?, so its shape is not fixed by this type.
 */
package messaging

import replies.MessageReply

/** Answers a message that arrives on a channel, sending what it has to say through reply. */
interface MessageChannelHandler {
    fun onMessage(message: Any?, reply: MessageReply)
}
