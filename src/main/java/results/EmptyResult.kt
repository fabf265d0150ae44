/*
 * The private constructor leaves instance as the only value, so it can be compared by identity.
 */
package results

/** The one value of a call that returns nothing. */
class EmptyResult private constructor() {
    companion object {
        val instance = EmptyResult()
    }
}
