/*
 * A fun interface, so a lambda that takes the PendingResult can act as a sender.
 */
package callbacks

import results.PendingResult

/** Receives the outcome of an outgoing call. The caller of that call hands it in. */
fun interface ResponseSender {
    fun send(result: PendingResult)
}
