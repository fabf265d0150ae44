/*
 * A query step: any input, null allowed, to a non-null result.
 */
package transport

interface QueryFunction {
    fun apply(input: Any?): Any
}
