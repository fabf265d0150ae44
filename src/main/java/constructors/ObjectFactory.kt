/*
 * Declares a call with no arguments that returns a container object of any type.
 */
package constructors

interface ObjectFactory {
    fun createContainer(): Any
}
