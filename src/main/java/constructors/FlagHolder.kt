/*
 * Holds a single read-only boolean, set once at construction.
 */
package constructors

class FlagHolder(val flag: Boolean)
