/*
 * Forwards a result to its sender unchanged, with no check of its own.
 */
package webview.channel

import callbacks.ResponseSender
import results.PendingResult

object ReplySender {
    /** Hands result to the sender that waits for it. */
    fun deliver(result: PendingResult, reply: ResponseSender) {
        reply.send(result)
    }
}
