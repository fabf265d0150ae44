/*
 * Three context priorities, looked up from stored numbers by position.
 */
package priorities

/** A context's priority, stored in the database by its number, which is its place here. */
enum class Priorities {
    DEFAULT,
    LOW,
    HIGH;

    companion object {
        fun fromValue(value: Int): Priorities {
            // For example, 2 gives HIGH; 3 or a negative number throws.
            return entries.getOrNull(value) ?: throw IllegalArgumentException("Unknown priority $value")
        }
    }
}
