/*
 * Builds success replies; for example, wrapValue(null) gives the one-item list [null].
 */
package responses

object ResponseLists {
    /** A success reply is a list holding the value alone. */
    fun wrapValue(value: Any?): List<Any?> = listOf(value)
}
