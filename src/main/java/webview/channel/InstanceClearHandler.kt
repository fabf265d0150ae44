/*
 * Handles two instance-manager requests, chosen by kind. Kind 0 destroys and drops one instance by
 * id, and any other kind empties all four tables; both reply with a wrapped null or a wrapped
 * error.
 */
package webview.channel

import android.support.v4.media.session.ChannelErrors
import messaging.MessageChannelHandler
import replies.MessageReply
import responses.ResponseLists

class InstanceClearHandler(val manager: InstanceManager, val kind: Int) : MessageChannelHandler {
    override fun onMessage(message: Any?, reply: MessageReply) {
        when (kind) {
            0 -> {
                // This cast is outside the try, so a message that is not a list with a Long first
                // element throws instead of replying with an error.
                val instanceId: Long = (message as List<Any?>)[0] as Long

                val result: List<Any?> = try {
                    manager.ensureOpen()
                    val instance = manager.getInstance(instanceId)
                    if (instance is Destroyable) {
                        instance.destroy()
                    }
                    // The entry is removed only after destroy returns, so a throwing destroy
                    // leaves it in instances.
                    manager.instances.remove(instanceId)
                    ResponseLists.wrapValue(null)
                } catch (t: Throwable) {
                    ChannelErrors.wrapError(t)
                }
                reply.reply(result)
            }
            else -> {
                val result: List<Any?> = try {
                    manager.identifiers.clear()
                    manager.references.clear()
                    manager.instances.clear()
                    manager.trackers.clear()
                    ResponseLists.wrapValue(null)
                } catch (t: Throwable) {
                    ChannelErrors.wrapError(t)
                }
                reply.reply(result)
            }
        }
    }
}
