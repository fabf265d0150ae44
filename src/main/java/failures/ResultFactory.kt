/*
 * Turns a throwable into a failed PendingResult whose value is null.
 */
package failures

import results.PendingResult

object ResultFactory {
    /** A failed outcome holding error. */
    fun wrapError(error: Throwable): PendingResult = PendingResult(null, error)
}
