/*
 * Turns any input, null allowed, into a non-null result.
 */
package encoding

interface Transformer {
    fun apply(input: Any?): Any
}
